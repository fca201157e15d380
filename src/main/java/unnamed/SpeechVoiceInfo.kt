package unnamed

/**
 * One available speech voice and whether it needs a network connection.
 */
data class SpeechVoiceInfo(
  val name: String,
  val localeTag: String,
  val language: String,
  val requiresNetwork: Boolean,
  val quality: Int,
)
