// Stand-in for Minecraft's Player: a named living entity whose messages are printed.
package net.minecraft.world.entity.player;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    public final String name;

    protected Player(String name) {
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes()));
        this.name = name;
    }

    /**
     * Prints the message and ignores actionBar; Minecraft shows it on the player's screen instead.
     */
    public void m_5661_(Component message, boolean actionBar) { System.out.println("[" + name + "] " + message.getString()); }
}
