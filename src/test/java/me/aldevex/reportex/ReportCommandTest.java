/*
 * Drives the report command through scripted server lines, then checks the exact chat output and
 * the saved reports.yml. A valid report is stored and broadcast, and each refusal explains itself
 * without starting the cooldown. Edits to config.yml take effect after a reload, and tab
 * completion offers player names first, then a reason hint.
 */
package me.aldevex.reportex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

final class ReportCommandTest extends ServerTest {

    @Test
    void reportIsStoredAndSentToNotifyHolders() throws Exception {
        assertEquals("[Alice] Репорт на Bob отправлен.\n[Admin] [Репорт] Alice пожаловался на Bob: griefing at spawn\n",
                run("join Alice", "join Bob", "join Admin op", "Alice /report Bob griefing at spawn"));
        assertTrue(read("reports.yml").contains("reason: griefing at spawn"));
    }

    @Test
    void rejectedReportsSayWhyAndStartNoCooldown() throws Exception {
        // Only the last two lines pass every check, and the final one is stopped by the cooldown
        // from the one before, which shows that the four earlier refusals started none.
        String out = run("join Alice", "join Bob", "console /report Bob x", "Alice /report Bob", "Alice /report Nobody x",
                "Alice /report ALICE x", "Alice /report Bob first", "Alice /report Bob second");
        // ALICE gets a different refusal from the unknown Nobody, so the upper-case name still
        // resolves to the reporter's own account.
        assertLines(out, "[console] Эту команду", "[Alice] Использование", "[Alice] Игрок Nobody", "[Alice] Нельзя",
                "[Alice] Репорт на Bob");
        // Both texts are accepted because a second may pass between the two reports: with 300
        // seconds left, formatDuration gives 5 minutes and 300 % 60 = 0 seconds, and with 299 it
        // gives 4 and 59.
        assertTrue(out.matches("(?s).*\\[Alice] Подождите ещё (5 мин. 0|4 мин. 59) сек.\n"), out);
    }

    @Test
    void configSetsWhoMayReportAndWhetherTargetsMustBeOnline() throws Exception {
        run("join Alice", "join Admin op");
        // The first run started the server, which is why config.yml exists here to be edited.
        write("config.yml", read("config.yml").replace("use: reportex.use", "use: reportex.vip")
                .replace("only-online-targets: true", "only-online-targets: false"));
        assertLines(run("console /reports reload", "Alice /report Admin x", "Admin /report Ghost cheating"),
                "[console]", "[Alice] У вас нет прав", "[Admin] Репорт на Ghost");
    }

    @Test
    void tabCompletesOnlineNamesThenTheReasonHint() throws Exception {
        // bert matches the lower-case b, so name matching ignores case; once a reason word is
        // typed, completion returns an empty list.
        assertEquals("[Alice] tab: Bob, bert\n[Alice] tab: Причина\n[Alice] tab: \n",
                run("join Alice", "join Bob", "join bert", "Alice tab /report b", "Alice tab /report Bob ",
                        "Alice tab /report Bob x "));
    }
}
