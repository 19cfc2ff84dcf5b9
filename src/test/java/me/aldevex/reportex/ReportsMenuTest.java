/*
 * Checks the admin reports menu through printed inventory contents, one line per slot giving
 * index, material and name, after a setup that files two reports against one target. Each test
 * clicks slots and then compares chat lines, played sounds, the cancelled flag and the reopened
 * menu. It reads reports.yml to see whether a report was removed.
 */
package me.aldevex.reportex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

final class ReportsMenuTest extends ServerTest {

    /**
     * Carol reports after Alice, so hers is the newest.
     */
    @BeforeEach
    void fileTwoReports() throws Exception {
        run("join Alice", "join Bob", "join Carol", "join Admin op", "Alice /report Bob griefing", "Carol /report Bob flying");
    }

    @Test
    void menuListsReportsNewestFirstThenFillers() throws Exception {
        String out = run("Admin /reports");
        // Slot 0 holds the newer report and slot 1 the older one; from slot 2 on, the menu is
        // padded with filler panes.
        assertLines(out, "[Admin] opens Активные репорты", "  0 PAPER Репорт (", "  1 PAPER", "  2 GRAY_STAINED_GLASS_PANE Пусто");
        // The second output line is slot 0, whose lore parts are joined by " | " and end with a
        // report id of 36 hex digits and dashes.
        assertTrue(out.split("\n")[1].matches(".*\\) \\| Нарушитель: Bob \\| Причина: flying \\| Отправил: Carol \\| .* \\| "
                + "report-id:[-0-9a-f]{36}"), out);
        // The menu has 27 slots, so index 26 is the last one and it is still a filler.
        assertTrue(out.endsWith("\n  26 GRAY_STAINED_GLASS_PANE Пусто\n"), out);
    }

    @Test
    void rightClickResolvesTheReportAndReopensTheMenu() throws Exception {
        run("Admin /reports");
        // A right click on slot 0 resolves the newer report: the admin gets a message, its
        // reporter gets a notice, a sound plays, the click is cancelled and the menu reopens with
        // one report.
        assertLines(run("Admin click 0 right"), "[Admin] Репорт решён", "[Carol] Ваш репорт на Bob рассмотрен",
                "[Admin] sound ENTITY_PLAYER_LEVELUP", "cancelled", "[Admin] opens", "  0 PAPER", "  1 GRAY");
        assertFalse(read("reports.yml").contains("flying"));
    }

    @Test
    void leftClickMarksTheReportFalse() throws Exception {
        run("Admin /reports");
        // Shift-left counts as a left click, so slot 1, the older report, is marked false.
        assertLines(run("Admin click 1 shift_left"), "[Admin] Репорт ложный", "[Alice] Ваш репорт на Bob признан",
                "[Admin] sound BLOCK_NOTE_BLOCK_BASS", "cancelled", "[Admin] opens", "  0 PAPER", "  1 GRAY");
        assertFalse(read("reports.yml").contains("griefing"));
    }

    @Test
    void reportsSurviveARestart() throws Exception {
        // restart only stops the server; the next run starts a new one over the same folder, so
        // the reports must come back from reports.yml.
        restart();
        String out = run("join Admin op", "Admin /reports");
        assertTrue(out.indexOf("flying") > 0 && out.indexOf("griefing") > out.indexOf("flying"), out);
    }

    @Test
    void reloadReadsTheReportsFileEditedByHandNewestFirst() throws Exception {
        // The entries have no reporter or target fields; created-at 2 makes b the newer, so xray
        // must be listed before spam.
        write("reports.yml", "reports:\n  a:\n    reason: spam\n    created-at: 1\n  b:\n    reason: xray\n    created-at: 2\n");
        String out = run("Admin /reports reload", "Admin /reports");
        assertLines(out, "[Admin] Плагин перезагружен", "[Admin] opens", "  0 PAPER", "  1 PAPER", "  2 GRAY");
        assertTrue(out.indexOf("xray") < out.indexOf("spam"), out);
    }

    @Test
    void refusalsAndOtherClicksChangeNothing() throws Exception {
        assertLines(run("console /reports", "Bob /reports", "Bob tab /reports r", "Admin tab /reports r"),
                "[console] Эту команду", "[Bob] У вас нет прав", "[Bob] tab: ", "[Admin] tab: reload");
        // Mod opens the menu before the admin resolves slot 0, so Mod's open view still shows a
        // report that is now gone.
        run("join Mod op", "Mod /reports", "Admin /reports", "Admin click 0 right");
        // Own inventory, a filler, a middle click, a drag, and a report that another admin already handled.
        assertEquals("cancelled\ncancelled\ncancelled\ncancelled\ncancelled\n",
                run("Admin click 30 right", "Admin click 5 left", "Admin click 0 middle", "Admin drag", "Mod click 0 left"));
        // griefing is now first in the list, so its survival shows that the stale click in Mod's
        // view was matched to the removed report, not to whatever now sits in its slot.
        assertTrue(read("reports.yml").contains("griefing"));
    }
}
