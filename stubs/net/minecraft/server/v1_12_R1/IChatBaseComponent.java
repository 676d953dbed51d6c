// Stand-in for the Minecraft server internals that the plug-in reaches by reflection (no registry serves them):
// a chat component, parsed from its JSON with Gson.
package net.minecraft.server.v1_12_R1;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.io.IOException;

public class IChatBaseComponent {
    private final JsonElement json;

    private IChatBaseComponent(JsonElement json) { this.json = json; }

    @Override
    public String toString() { return json.toString(); }

    public static class ChatSerializer {
        /** Parses chat JSON; text that is no JSON throws. */
        public static IChatBaseComponent a(String json) throws IOException {
            return new IChatBaseComponent(new Gson().getAdapter(JsonElement.class).fromJson(json));
        }
    }
}
