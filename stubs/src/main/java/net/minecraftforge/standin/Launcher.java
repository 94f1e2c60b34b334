// Stand-in for Forge's launcher: applies the mixins of every MixinConfigs manifest attribute on the class path,
// then runs the stand-in game inside a class loader that passes the game's and the mods' classes through Mixin.
package net.minecraftforge.standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.jar.Manifest;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    private static final List<String> GAME_PACKAGES = List.of("com.example.", "com.tacz.", "com.mojang.", "net.minecraft.", "net.minecraftforge.");
    static ClassLoader game;

    public static void main(String[] args) throws Exception {
        MixinBootstrap.init();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("META-INF/MANIFEST.MF"))) {
            try (InputStream in = url.openStream()) {
                String configs = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (configs != null) {
                    for (String config : configs.split(",")) {
                        Mixins.addConfiguration(config.trim());
                    }
                }
            }
        }
        // The side is always CLIENT here, whereas Forge's launcher sets it from the launch target,
        // so server code is still mixed in as client.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        game = new GameClassLoader(Launcher.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(game);
        Class.forName("net.minecraft.client.main.Main", true, game).getMethod("main", String[].class).invoke(null, (Object) args);
    }

    private static final class GameClassLoader extends ClassLoader {
        GameClassLoader(ClassLoader parent) { super(parent); }

        @Override protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            // Only classes under these prefixes, outside this launcher's own package, go through
            // Mixin; anything else loads from the parent untransformed.
            if (GAME_PACKAGES.stream().noneMatch(name::startsWith) || name.startsWith(Launcher.class.getPackageName())) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded != null) return loaded;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    byte[] bytes = MixinService.transformer.transformClassBytes(name, name, in.readAllBytes());
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException exception) { throw new ClassNotFoundException(name, exception); }
            }
        }
    }
}
