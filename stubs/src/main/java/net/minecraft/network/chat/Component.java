// Stand-in for the game's chat text: literal or translatable (from assets/*/lang/en_us.json on the
// classpath), with appended parts and formatting.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;

public final class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translate;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> styles = new ArrayList<>();

    private Component(String text, boolean translate) {
        this.text = text;
        this.translate = translate;
    }

    public static Component literal(String text) {
        return new Component(text, false);
    }

    public static Component translatable(String key) {
        return new Component(key, true);
    }

    public Component copy() {
        Component copy = new Component(this.text, this.translate);
        copy.siblings.addAll(this.siblings);
        copy.styles.addAll(this.styles);
        return copy;
    }

    public Component append(String text) {
        return this.append(literal(text));
    }

    public Component append(Component sibling) {
        this.siblings.add(sibling);
        return this;
    }

    public Component withStyle(ChatFormatting... formats) {
        Collections.addAll(this.styles, formats);
        return this;
    }

    public String getString() {
        // Translations come only from en_us.json files under assets on the classpath, loaded once
        // on first use, with later files overriding earlier keys.
        StringBuilder out = new StringBuilder(this.translate ? language().getOrDefault(this.text, this.text) : this.text);
        for (Component sibling : this.siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    @Override
    public String toString() {
        // Gives the resolved text plus the style list, unlike the game's component, whose toString
        // describes its structure instead.
        return this.styles.isEmpty() ? this.getString() : this.getString() + " " + this.styles;
    }

    private static Map<String, String> language() {
        if (language == null) {
            language = new HashMap<>();
            try {
                for (URL assets : Collections.list(Component.class.getClassLoader().getResources("assets"))) {
                    try (Stream<Path> namespaces = Files.list(Path.of(assets.toURI()))) {
                        for (Path lang : namespaces.map(dir -> dir.resolve("lang/en_us.json")).filter(Files::exists).toList()) {
                            language.putAll(new Gson().fromJson(Files.readString(lang), Map.class));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return language;
    }
}
