package app.router

/** A module's configuration listener; looked up by its listener interface. */
interface ModuleConfigListener
