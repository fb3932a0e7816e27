// Stand-in for Fabric API: the HUD's layers as mods may add to them.
package net.fabricmc.fabric.api.client.rendering.v1;

public interface LayeredDrawerWrapper {
	void addLayer(IdentifiedLayer layer);
}
