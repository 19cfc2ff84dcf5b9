// Stand-in for the Bukkit API.
package org.bukkit;

/**
 * Only the sounds that ReportEX's config.yml names.
 */
public enum Sound {
    ENTITY_PLAYER_LEVELUP,
    BLOCK_NOTE_BLOCK_BASS
}
