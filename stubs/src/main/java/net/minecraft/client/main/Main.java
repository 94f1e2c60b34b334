// The stand-in game: an integrated server on its own thread and one client on this thread, with the mods loaded,
// driven by lines read from standard input (see the README).
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.client.gui.GunRefitScreen;
import com.tacz.guns.item.ModernKineticGunItem;
import com.tacz.guns.resource.modifier.AttachmentPropertyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.network.simple.SimpleChannel;

public final class Main {
    private static final String HOST = "Dev";
    private static final ExecutorService serverThread = Executors.newSingleThreadExecutor(task -> new Thread(task, EffectiveSide.SERVER_THREAD));
    private static final Queue<Runnable> clientInbox = new ConcurrentLinkedQueue<>();
    private static final Minecraft client = Minecraft.m_91087_();
    private static final Map<String, ServerPlayer> players = new LinkedHashMap<>();
    private static final Map<String, ItemStack> held = new HashMap<>();
    private static Path world;
    private static MinecraftServer server;
    private static CommandDispatcher<CommandSourceStack> dispatcher;
    private static String current = HOST;
    private static int mouseX = -1;
    private static int mouseY = -1;

    /**
     * Takes a gun pack folder and a world folder as its two arguments, then runs commands read
     * line by line from standard input until the input ends or says quit; Minecraft's own main
     * instead parses launch options and opens a game window.
     */
    public static void main(String[] args) throws Exception {
        TimelessAPI.loadPack(Path.of(args[0]));
        world = Path.of(args[1]);
        SimpleChannel.toServer = task -> onServer(() -> task.accept(players.get(client.f_91074_.name)));
        ModLoader.load(Dist.CLIENT);
        start();
        hold(TimelessAPI.getAllCommonGunIndex().iterator().next().getKey().toString());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            System.out.println("> " + line.trim());
            try {
                run(line.trim());
            } catch (Exception exception) { System.out.println("error: " + exception); }
            pump();
        }
        stop();
        serverThread.shutdown();
    }

    /**
     * Submits the task to the server thread and blocks until it finishes, so the client and the
     * server take turns here, where in Minecraft they run side by side; an exception thrown by the
     * task is rethrown on the calling thread.
     */
    private static void onServer(Runnable task) {
        try {
            serverThread.submit(task).get();
        } catch (InterruptedException exception) {
            Thread.currentThread().interrupt();
        } catch (ExecutionException exception) {
            throw exception.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(exception.getCause());
        }
    }

    private static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }

    /** Delivers what the server sent to the client, on the client's thread. */
    private static void pump() {
        // What the server sent reaches the client only when this drains the inbox, not as it
        // arrives the way it would over Minecraft's connection.
        for (Runnable message; (message = clientInbox.poll()) != null; ) {
            message.run();
        }
    }

    private static void start() {
        server = new MinecraftServer(world);
        dispatcher = new CommandDispatcher<>();
        onServer(() -> {
            post(new RegisterCommandsEvent(dispatcher));
            post(new ServerStartedEvent(server));
        });
        join(HOST);
    }

    private static void stop() {
        for (String name : players.keySet().toArray(String[]::new)) {
            leave(name);
        }
        onServer(() -> post(new ServerStoppedEvent(server)));
    }

    private static void join(String name) {
        ServerPlayer player = new ServerPlayer(server, name);
        player.mainHand = held.getOrDefault(name, ItemStack.f_41583_);
        if (name.equals(HOST)) {
            player.permissionLevel = 4;
            player.client = clientInbox::add;
            client.f_91074_ = new LocalPlayer(name);
            client.f_91074_.mainHand = player.mainHand;
        }
        players.put(name, player);
        onServer(() -> {
            server.m_6846_().players.add(player);
            post(new OnDatapackSyncEvent(player));
            post(new PlayerEvent.PlayerLoggedInEvent(player));
        });
        pump();
    }

    private static void leave(String name) {
        ServerPlayer player = players.remove(name);
        onServer(() -> {
            server.m_6846_().players.remove(player);
            post(new PlayerEvent.PlayerLoggedOutEvent(player));
        });
        if (name.equals(HOST)) {
            post(new ClientPlayerNetworkEvent.LoggingOut());
            client.f_91074_ = null;
            client.f_91080_ = null;
        }
    }

    private static ServerPlayer player() { return players.get(current); }

    private static void run(String line) {
        if (line.startsWith("/")) {
            ServerPlayer player = player();
            command(new CommandSourceStack(player, player.permissionLevel, player.name), line.substring(1));
            return;
        }
        String[] words = line.split(" +", 2);
        String argument = words.length > 1 ? words[1] : "";
        Screen screen = client.f_91080_;
        switch (words[0]) {
            case "console" -> command(new CommandSourceStack(null, 4, "Server"), argument.replaceFirst("^/", ""));
            case "hold" -> hold(argument);
            case "op" -> player().permissionLevel = Integer.parseInt(argument);
            case "join" -> join(argument);
            case "as" -> {
                String[] parts = argument.split(" +", 2);
                String before = current;
                current = parts[0];
                try {
                    run(parts[1]);
                } finally { current = before; }
            }
            case "shoot" -> onServer(() -> System.out.println(player().shoot.shoot()));
            case "aim" -> onServer(() -> System.out.println(player().aim.tickAimingProgress() + "; " + player().aim.tickSprint()));
            case "tick" -> tick(argument.isEmpty() ? 1 : Integer.parseInt(argument));
            case "reload" -> onServer(() -> post(new OnDatapackSyncEvent(null)));
            case "relog" -> {
                leave(current);
                join(current);
            }
            case "restart" -> {
                stop();
                start();
            }
            case "refit" -> {
                GunRefitScreen refit = new GunRefitScreen();
                if (!post(new ScreenEvent.Opening(refit))) {
                    client.f_91080_ = refit;
                    refit.m_6575_(client, 480, 270);
                }
                render();
            }
            case "click", "type", "key", "close" -> {
                if (screen != null) input(screen, words[0], argument);
                render();
            }
            default -> System.out.println("unknown line: " + line);
        }
    }

    /** Hands a click, typed text, a key or a close to the screen, with the events the game posts first. */
    private static void input(Screen screen, String kind, String argument) {
        switch (kind) {
            case "click" -> {
                String[] position = argument.split(" +");
                mouseX = Integer.parseInt(position[0]);
                mouseY = Integer.parseInt(position[1]);
                if (!post(new ScreenEvent.MouseButtonPressed.Pre(screen, mouseX, mouseY))) screen.m_6375_(mouseX, mouseY, 0);
                post(new ScreenEvent.MouseButtonReleased.Pre(screen, mouseX, mouseY));
            }
            case "type" -> argument.chars().forEach(character -> post(new ScreenEvent.CharacterTyped.Pre(screen, (char) character)));
            case "key" -> {
                if (!post(new ScreenEvent.KeyPressed.Pre(screen, Integer.parseInt(argument)))) screen.m_7933_(Integer.parseInt(argument), 0, 0);
            }
            default -> screen.m_7379_();
        }
    }

    private static void command(CommandSourceStack source, String command) {
        onServer(() -> {
            try {
                dispatcher.execute(command, source);
            } catch (CommandSyntaxException exception) { System.out.println("! " + exception.getMessage()); }
        });
    }

    private static void hold(String gun) {
        ServerPlayer player = player();
        ItemStack stack = ItemStack.f_41583_;
        if (!gun.equals("nothing")) {
            ResourceLocation id = ResourceLocation.m_135820_(gun);
            if (id == null || TimelessAPI.getCommonGunIndex(id).isEmpty()) {
                System.out.println("no such gun: " + gun);
                return;
            }
            stack = new ItemStack(new ModernKineticGunItem());
            stack.tag.put("GunId", id);
            stack.tag.put("HasBulletInBarrel", true);
        }
        ItemStack holding = stack;
        held.put(current, holding);
        player.mainHand = holding;
        onServer(() -> {
            TimelessAPI.getCommonGunIndex((ResourceLocation) holding.tag.get("GunId"))
                    .ifPresent(index -> holding.tag.put("GunCurrentAmmoCount", index.getGunData().getAmmoAmount()));
            AttachmentPropertyManager.postChangeEvent(player, holding);
        });
        if (current.equals(HOST)) {
            client.f_91074_.mainHand = holding;
            AttachmentPropertyManager.postChangeEvent(client.f_91074_, holding);
        }
    }

    /**
     * Time moves only when asked: each tick runs the whole server tick, delivers its messages,
     * then runs the client tick, where Minecraft's server ticks by itself about every 50
     * milliseconds.
     */
    private static void tick(int count) {
        for (int i = 0; i < count; i++) {
            onServer(() -> {
                post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
                server.tickCount++;
                players.values().forEach(player -> player.f_19797_++);
                post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
            });
            pump();
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
            post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        }
    }

    /** Draws the open screen and prints what it drew. */
    private static void render() {
        pump();
        Screen screen = client.f_91080_;
        if (screen == null) {
            System.out.println("(no screen)");
            return;
        }
        GuiGraphics graphics = new GuiGraphics();
        if (!post(new ScreenEvent.Render.Pre(screen, graphics, mouseX, mouseY))) screen.m_88315_(graphics, mouseX, mouseY, 0);
        post(new ScreenEvent.Render.Post(screen, graphics, mouseX, mouseY));
        graphics.drawn.forEach(drawn -> System.out.println("  " + drawn));
    }
}
