// Stand-in for Minecraft's ServerAdvancementManager: advancements read from
// data/<namespace>/advancement/<path>.json on the class path, the first time each is asked for.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

public class ServerAdvancementManager {
    private final Map<Identifier, Optional<AdvancementHolder>> advancements = new HashMap<>();

    public AdvancementHolder get(Identifier id) {
        return advancements.computeIfAbsent(id, ServerAdvancementManager::load).orElse(null);
    }

    private static Optional<AdvancementHolder> load(Identifier id) {
        String path = "data/" + id.namespace() + "/advancement/" + id.path() + ".json";
        InputStream in = ServerAdvancementManager.class.getClassLoader().getResourceAsStream(path);
        if (in == null) {
            return Optional.empty();
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            Component title = null;
            if (json.has("display")) {
                JsonElement element = json.getAsJsonObject("display").get("title");
                title = element.isJsonPrimitive() ? Component.literal(element.getAsString())
                        : Component.translatable(element.getAsJsonObject().get("translate").getAsString());
            }
            // Only criteria names and the display title are read, and a malformed file throws,
            // unlike Minecraft, which reads the whole advancement and logs and skips bad files.
            return Optional.of(new AdvancementHolder(id, new ArrayList<>(json.getAsJsonObject("criteria").keySet()), title));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
