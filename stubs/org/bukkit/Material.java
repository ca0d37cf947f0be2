// Bukkit API stand-in (not served here).
package org.bukkit;

public enum Material { AIR, OAK_SIGN }
