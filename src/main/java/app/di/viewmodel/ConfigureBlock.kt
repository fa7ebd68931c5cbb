package app.di.viewmodel

import app.weather.repository.local.datasource.EntryGroup
import app.weather.repository.local.datasource.EntryKind
import app.weather.repository.local.datasource.EntryNode
import app.weather.repository.local.datasource.EntrySource
import app.weather.repository.datasource.EntryView
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module

// Registers the data source types as Koin singletons
object ConfigureBlock : (Module) -> Unit {
    /**
     * Each call adds one definition to the receiver module; with five types this module exposes
     * exactly five singletons, one per interface, each keyed by class with no name qualifier.
     */
    override fun invoke(receiver: Module) {
        // Options(false, false) leaves eager creation and override both off, so a second
        // definition of the same type fails instead of replacing this one.
        receiver.declareDefinition(
            BeanDefinition<EntryView>(null, null, EntryView::class).apply {
                definition = TitleRenderer
                // Kind.Single makes Koin build the instance once on first lookup and return that
                // same object afterwards, so every consumer of EntryView shares it.
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<EntryNode>(null, null, EntryNode::class).apply {
                definition = ContentRenderer
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<EntryGroup>(null, null, EntryGroup::class).apply {
                definition = BadgeRenderer
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<EntrySource>(null, null, EntrySource::class).apply {
                definition = ActionRenderer
                kind = Kind.Single
            },
            Options(false, false)
        )
        receiver.declareDefinition(
            BeanDefinition<EntryKind>(null, null, EntryKind::class).apply {
                definition = FooterRenderer
                kind = Kind.Single
            },
            Options(false, false)
        )
    }
}
