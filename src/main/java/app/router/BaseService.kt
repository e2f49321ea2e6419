package app.router

/** A service one module offers to the others; implementations are looked up by their service interface. */
interface BaseService
