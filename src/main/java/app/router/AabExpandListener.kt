package app.router

/** A listener a dynamically delivered module offers; looked up by its listener interface. */
interface AabExpandListener
