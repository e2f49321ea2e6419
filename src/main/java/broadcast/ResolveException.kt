package broadcast

/** No receiver resolves a broadcast's intent (BroadcastSender.sendBroadcast). */
class ResolveException(message: String) : Exception(message)
