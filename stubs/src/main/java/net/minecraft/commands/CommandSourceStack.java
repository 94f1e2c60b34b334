// Stand-in for Minecraft's CommandSourceStack: who runs a command, at which permission level; its messages are printed.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final Entity entity;
    private final int permission;
    private final String name;

    public CommandSourceStack(Entity entity, int permission, String name) {
        this.entity = entity;
        this.permission = permission;
        this.name = name;
    }

    /**
     * Prints to standard output and ignores broadcast, which in Minecraft also sends the message
     * to operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcast) { System.out.println(message.get().getString()); }
    public void m_81352_(Component message) { System.out.println("! " + message.getString()); }
    public Entity m_81373_() { return entity; }

    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    public boolean m_6761_(int level) { return permission >= level; }
    public String m_81368_() { return name; }
}
