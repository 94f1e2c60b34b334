// Stand-in for Minecraft's ResourceLocation.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
    public static ResourceLocation m_135820_(String text) {
        String[] parts = text.split(":", 2);
        ResourceLocation id = parts.length == 1 ? new ResourceLocation("minecraft", parts[0]) : new ResourceLocation(parts[0], parts[1]);
        // An empty namespace gives null here; Minecraft defaults it to minecraft.
        return id.namespace.matches("[a-z0-9_.-]+") && id.path.matches("[a-z0-9_./-]+") ? id : null;
    }

    @Override public String toString() { return namespace + ":" + path; }
}
