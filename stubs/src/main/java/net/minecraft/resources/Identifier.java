// Stand-in for the game's namespaced id; a missing namespace is minecraft.
package net.minecraft.resources;

public record Identifier(String namespace, String path) {
    public static Identifier fromNamespaceAndPath(String namespace, String path) {
        // Unlike the game, this skips the character check that parse makes.
        return new Identifier(namespace, path);
    }

    /**
     * Throws on characters outside [a-z0-9_.-] (and / in the path).
     */
    public static Identifier parse(String id) {
        int colon = id.indexOf(':');
        Identifier parsed = colon < 0 ? new Identifier("minecraft", id) : new Identifier(id.substring(0, colon), id.substring(colon + 1));
        if (!parsed.namespace.matches("[a-z0-9_.-]+") || !parsed.path.matches("[a-z0-9_./-]+")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in identifier: " + id);
        }
        return parsed;
    }

    @Override
    public String toString() {
        return this.namespace + ":" + this.path;
    }
}
