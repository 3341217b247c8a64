// Stand-in for the Bukkit API's org.bukkit.event.HandlerList (1.18.2). Events keep one; the
// stand-in server's plugin manager itself routes events to the handlers registered for their type.
package org.bukkit.event;

public class HandlerList {
}
