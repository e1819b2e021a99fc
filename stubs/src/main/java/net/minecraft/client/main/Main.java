// Stand-in for the game: loads the entrypoints of fabric.mod.json, makes a world with one player, then
// reads typed inputs (one a line, each followed by one client tick). Modes: singleplayer (default),
// server (a dedicated server that runs this mod) and vanilla (a remote server without it).
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.platform.InputConstants;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.permissions.Permissions;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.ItemEnchantments;

import org.lwjgl.glfw.GLFW;

public final class Main {
    private Main() {
    }

    public static void main(String[] args) throws Exception {
        String mode = args.length > 0 ? args[0] : "singleplayer";
        if (!List.of("singleplayer", "server", "vanilla").contains(mode)) {
            throw new IllegalArgumentException("Mode must be singleplayer, server or vanilla: " + mode);
        }

        UUID uuid = UUID.randomUUID();
        Inventory inventory = new Inventory();
        Permissions permissions = new Permissions();
        MinecraftServer server = mode.equals("vanilla") ? null : new MinecraftServer(new ServerPlayer(uuid, inventory, permissions));
        Minecraft client = new Minecraft(new LocalPlayer(uuid, inventory, permissions), server, mode.equals("singleplayer"));

        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
        FabricLoader.getInstance().setEnvironmentType(mode.equals("server") ? EnvType.SERVER : EnvType.CLIENT);
        for (ModInitializer initializer : entrypoints(entrypoints, "main", ModInitializer.class)) {
            initializer.onInitialize();
        }
        // Client entrypoints run in every mode, even after the environment type was set to SERVER
        // above; the Fabric loader runs them only on a physical client.
        for (ClientModInitializer initializer : entrypoints(entrypoints, "client", ClientModInitializer.class)) {
            initializer.onInitializeClient();
        }
        List<ModMenuApi> modMenu = entrypoints(entrypoints, "modmenu", ModMenuApi.class);
        System.out.println("Loaded " + mod.get("id").getAsString() + " in " + mode + " mode; type inputs, one a line.");

        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                run(client, modMenu, line.trim());
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            // One END_CLIENT_TICK follows each input line, blank or failed lines included, instead
            // of the game's steady twenty ticks a second.
            ClientTickEvents.END_CLIENT_TICK.invoke(client);
            if (server != null) {
                server.runTasks();
            }
        }
    }

    private static <T> List<T> entrypoints(JsonObject entrypoints, String name, Class<T> type) throws ReflectiveOperationException {
        List<T> loaded = new ArrayList<>();
        if (entrypoints.has(name)) {
            for (JsonElement className : entrypoints.getAsJsonArray(name)) {
                // Each entry must be a plain class name with a no-argument constructor; Fabric
                // also accepts an object with an adapter and a value, which getAsString rejects
                // here.
                loaded.add(type.cast(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance()));
                System.out.println("entrypoint " + name + ": " + className.getAsString());
            }
        }
        return loaded;
    }

    private static void run(Minecraft client, List<ModMenuApi> modMenu, String line) {
        String[] words = line.split("\\s+");
        Screen screen = client.gui.screen();
        switch (words[0]) {
            case "" -> {
            }
            case "give" -> give(client.player.getInventory(), words);
            case "key" -> {
                int key = keyCode(words[1]);
                if (screen == null || !screen.keyPressed(new KeyEvent(key))) {
                    KeyMapping.click(InputConstants.Type.KEYSYM.getOrCreate(key));
                }
            }
            case "click" -> click(client, Double.parseDouble(words[1]), Double.parseDouble(words[2]),
                    words.length > 3 ? Integer.parseInt(words[3]) : 0);
            case "slot" -> {
                Slot slot = ((InventoryScreen) screen).slots.get(Integer.parseInt(words[1]));
                click(client, slot.x + 8, slot.y + 8, 0);
            }
            case "button" -> {
                String label = line.substring("button".length()).trim();
                AbstractWidget button = screen.children().stream()
                        .filter(widget -> widget.visible && widget.getMessage().getString().startsWith(label))
                        .findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("No visible button " + label));
                click(client, button.centerX(), button.centerY(), 0);
            }
            case "modmenu" -> {
                for (ModMenuApi api : modMenu) {
                    client.gui.setScreen(api.getModConfigScreenFactory().create(screen));
                }
            }
            case "op" -> client.player.permissions().level = Integer.parseInt(words[1]);
            case "show" -> show(client, screen);
            default -> throw new IllegalArgumentException("Unknown input: " + line);
        }
    }

    /**
     * GLFW code, escape, or one character: letters and symbols are their upper-case ASCII code.
     */
    private static int keyCode(String key) {
        if (key.equals("escape")) {
            return GLFW.GLFW_KEY_ESCAPE;
        }
        return key.length() == 1 ? Character.toUpperCase(key.charAt(0)) : Integer.parseInt(key);
    }

    private static void click(Minecraft client, double x, double y, int button) {
        Screen screen = client.gui.screen();
        if (screen == null) {
            KeyMapping.click(InputConstants.Type.MOUSE.getOrCreate(button));
        } else {
            screen.mouseClicked(new MouseButtonEvent(x, y, button), false);
        }
    }

    /**
     * give SLOT ITEM [COUNT] [ench=level ...]
     */
    private static void give(Inventory inventory, String[] words) {
        int count = words.length > 3 && !words[3].contains("=") ? Integer.parseInt(words[3]) : 1;
        ItemStack stack = new ItemStack(new Item(words[2]), count);
        Registry<Enchantment> registry = RegistryAccess.WORLD.lookupOrThrow(Registries.ENCHANTMENT);
        ItemEnchantments.Mutable enchantments = new ItemEnchantments.Mutable(ItemEnchantments.EMPTY);
        for (int i = 3; i < words.length; i++) {
            String[] enchantment = words[i].split("=");
            if (enchantment.length == 2) {
                enchantments.set(registry.get(ResourceKey.create(Registries.ENCHANTMENT, Identifier.parse(enchantment[0])))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown enchantment " + enchantment[0])),
                        Integer.parseInt(enchantment[1]));
            }
        }
        EnchantmentHelper.setEnchantments(stack, enchantments.toImmutable());
        inventory.setItem(Integer.parseInt(words[1]), stack);
    }

    private static void show(Minecraft client, Screen screen) {
        System.out.println("screen: " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (screen != null) {
            GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
            screen.extractRenderState(graphics, 0, 0, 0);
            graphics.texts.forEach(text -> System.out.println("text: " + text));
            for (AbstractWidget widget : graphics.widgets) {
                System.out.println("button: " + widget.getMessage() + (widget.active ? "" : " (inactive)"));
            }
            if (screen instanceof InventoryScreen inventoryScreen) {
                StringBuilder dimmed = new StringBuilder("dimmed:");
                for (Slot slot : inventoryScreen.slots) {
                    if (graphics.fills.contains(List.of(slot.x, slot.y, slot.x + 16, slot.y + 16))) {
                        dimmed.append(' ').append(slot.index);
                    }
                }
                System.out.println(dimmed);
            }
        }
        for (int slot = 0; slot < Inventory.SIZE; slot++) {
            ItemStack stack = client.player.getInventory().getItem(slot);
            if (!stack.isEmpty()) {
                StringBuilder item = new StringBuilder("inventory " + slot + ": " + stack.getItem().id() + " x" + stack.getCount());
                for (var entry : stack.getOrDefault(EnchantmentHelper.getComponentType(stack), ItemEnchantments.EMPTY).entrySet()) {
                    item.append(", ").append(Enchantment.getFullname(entry.getKey(), entry.getIntValue()).getString());
                }
                System.out.println(item);
            }
        }
        client.player.connection.sentCommands.forEach(command -> System.out.println("command: " + command));
    }
}
