package app.weather.core.di.viewmodel

import app.weather.core.di.repository.EntryNode
import app.weather.repository.datasource.EntryView
import org.koin.core.definition.Definition

/**
 * Koin resolves EntryView from the container each time this definition runs.
 */
val EntryNodeDefinition: Definition<EntryNode> =
    { EntryNode(get<EntryView>()) }
