/*
 * Mod entry point that sets up networking, checks that the installed TACZ provides the combat
 * classes it relies on, and adds the editor command. The constructor registers the network
 * channel, adds a common-setup listener for the class check, and registers this instance on the
 * Forge event bus so that onRegisterCommands receives command registration events.
 */
package com.example.examplemod;

import com.example.examplemod.command.TaczEditCommand;
import com.example.examplemod.network.EditorNetwork;
import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(ExampleMod.MOD_ID)
public class ExampleMod {
    public static final String MOD_ID = "taczeditor";

    private static final Logger LOGGER = LogUtils.getLogger();

    public ExampleMod() {
        // Registered in the constructor, so the channel exists before any setup event fires.
        EditorNetwork.register();
        // Fail early if the installed TACZ lacks the classes this mod depends on
        FMLJavaModLoadingContext.get().getModEventBus().addListener((FMLCommonSetupEvent event) ->
                event.enqueueWork(() -> {
                    for (String clazz : new String[]{
                            "com.tacz.guns.entity.shooter.LivingEntityShoot",
                            "com.tacz.guns.entity.shooter.LivingEntityAim",
                            "com.tacz.guns.entity.shooter.LivingEntityReload",
                            "com.tacz.guns.item.ModernKineticGunScriptAPI"
                    }) {
                        try {
                            // Passing false only locates each class without initializing it, so
                            // the check runs no static code inside TACZ.
                            Class.forName(clazz, false, ExampleMod.class.getClassLoader());
                        } catch (ClassNotFoundException exception) {
                            // The first missing class stops the loop; the ClassNotFoundException
                            // stays attached as the cause.
                            throw new IllegalStateException("Unsupported TACZ combat implementation", exception);
                        }
                    }
                }));
        // Registering the instance, not the class, is what lets the non-static onRegisterCommands
        // receive events.
        MinecraftForge.EVENT_BUS.register(this);
        LOGGER.info("TaCZ GunLab loaded");
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        TaczEditCommand.register(event.getDispatcher());
    }
}
