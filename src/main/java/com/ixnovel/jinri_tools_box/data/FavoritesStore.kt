/*
 * Persists a set of favourite tool ids and a privacy-accepted flag in one Preferences DataStore.
 * Each value is exposed as a Flow and changed through suspend edits. Reads fall back to an empty
 * set or false when nothing is stored.
 */
package com.ixnovel.jinri_tools_box.data

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The app's one preferences store per process, holding the favourites and the privacy flag.
 */
internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "jinri_tools_box")

class FavoritesStore(private val context: Context) {
    private val favoritesKey = stringSetPreferencesKey("favorite_tool_ids")
    private val privacyAcceptedKey = booleanPreferencesKey("privacy_accepted")

    val favoritesFlow: Flow<Set<String>> = context.dataStore.data.map { preferences ->
        preferences[favoritesKey] ?: emptySet()
    }

    val privacyAcceptedFlow: Flow<Boolean> = context.dataStore.data.map { preferences ->
        preferences[privacyAcceptedKey] ?: false
    }

    // Flips the id's membership inside one edit transaction, so toggling an id already present
    // removes it; for example, {a, b} toggled with b becomes {a}.
    suspend fun toggleFavorite(toolId: String) {
        context.dataStore.edit { preferences ->
            val current = preferences[favoritesKey]?.toMutableSet() ?: mutableSetOf()
            if (current.contains(toolId)) {
                current.remove(toolId)
            } else {
                current.add(toolId)
            }
            preferences[favoritesKey] = current
        }
    }

    // Only ever sets the flag to true; nothing here clears it.
    suspend fun acceptPrivacy() {
        context.dataStore.edit { preferences ->
            preferences[privacyAcceptedKey] = true
        }
    }
}
