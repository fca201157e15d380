package unnamed

class ConfigurableNodeElement(
  private val configure: (ModifierConfig) -> Unit,
  private val enabled: Boolean
) : NodeElement<NodeImpl>(), ConfigurableNode {
  override fun createConfig(): ModifierConfig {
    val builder = ModifierConfig()
    // enabled is set before configure runs, so configure can read or override it.
    builder.enabled = enabled
    configure(builder)
    return builder
  }

  override fun create(): NodeImpl = NodeImpl(enabled, false, configure)
  override fun update(node: NodeImpl) {
    node.enabled = enabled
    node.configure = configure
  }

  /**
   * configure is compared by identity, so a new lambda instance makes two elements unequal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ConfigurableNodeElement) return false

    return enabled == other.enabled && configure === other.configure
  }

  /**
   * Consistent with equals: the same enabled value and the same configure instance hash equally.
   */
  override fun hashCode(): Int {
    var result = enabled.hashCode()
    result = 31 * result + configure.hashCode()
    return result
  }
}
