package com.mivetix.iride.client.config.map;

/**
 * Type of AppState.mapSettings, which holds no settings yet.
 */
public final class MapSettings {
}
