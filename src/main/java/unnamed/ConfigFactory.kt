/*
 * Bundles many small interface implementations into one class. Its single field, mode, is read
 * only by toString. The frame-processing methods do no real work: the initialize methods return 1L
 * as a handle, stop returns true, the process methods return the serialized default
 * ProcessingResult, and close, start and waitUntilIdle return at once. The companion holds the
 * working logic. createTypeface maps a family name, weight and italic flag to a platform Typeface.
 * parseAccountConfig validates a JSON account config with the help of optInt and turns any failed
 * check into null. registerAdapters fills an EncoderRegistry with one handler per class, and the
 * companion also keeps shared instances built with different modes.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Typeface
import java.nio.ByteBuffer
import java.time.Instant
import java.util.regex.Pattern
import org.json.JSONObject

/**
 * The companion's shared instances differ only in mode, and only toString reads mode, so they
 * behave the same in every other method.
 */
class ConfigFactory(val mode: Int) : Releasable, StoreCleaner, ComposeMarker, DatabaseHelperFactory, ValueUnwrapper, ComponentFactory, NativeFrameProcessor {
    /**
     * Holds no state of its own and passes the clear straight to the given store.
     */
    override fun clearState(wrapper: ClearableStore) {
        wrapper.clear()
    }

    /**
     * Nothing is allocated by the initialize methods, which only return the constant 1L, so there
     * is nothing for close to free and every handle is ignored.
     */
    override fun close(handle: Long, frameManager: Long, resultsCallback: Long, isolationCallback: Long, releaseCallback: Long) {}
    /**
     * Looks up Dependency in the registry on every call, so each call wraps the current lookup
     * result in a new DependencyHolder.
     */
    override fun createProvider(registry: ComponentRegistry): Any {
        return DependencyHolder(registry.get(Dependency::class.java))
    }

    /**
     * Ignores the bytes and all callback handles. Any handle a caller keeps from here and later
     * passes to process, stop or close is therefore 1, and those methods ignore it too.
     */
    override fun initialize(bytes: ByteArray?, frameManager: Long, resultsCallback: Long, isolationCallback: Long, releaseCallback: Long, options: Long): Long {
        return 1L
    }

    override fun initializeFrameBufferReleaseCallback(handle: Long): Long {
        return 1L
    }

    override fun initializeFrameManager(): Long {
        return 1L
    }

    override fun initializeIsolationCallback(): Long {
        return 1L
    }

    override fun initializeResultsCallback(): Long {
        return 1L
    }

    /**
     * The frame bytes, size, stride and rotation are never read, so every frame yields the default
     * result.
     */
    override fun process(
        handle: Long,
        frameManager: Long,
        timestamp: Long,
        bytes: ByteArray?,
        width: Int,
        height: Int,
        rowStride: Int,
        rotation: Int,
    ): ByteArray {
        return ProcessingResult.defaultInstance().toByteArray()
    }

    /**
     * Like process, this never reads the bitmap or its geometry, so a null bitmap gives the same
     * default result as a real one.
     */
    override fun processBitmap(
        handle: Long,
        frameManager: Long,
        bitmap: Bitmap?,
        width: Int,
        height: Int,
        rowStride: Int,
        rotation: Int,
    ): ByteArray {
        return ProcessingResult.defaultInstance().toByteArray()
    }

    /**
     * The three plane buffers are never read, so their positions and limits stay exactly as the
     * caller left them.
     */
    override fun processYuvFrame(
        handle: Long,
        frameManager: Long,
        byteBuffer: ByteBuffer?,
        byteBuffer2: ByteBuffer?,
        byteBuffer3: ByteBuffer?,
        width: Int,
        height: Int,
        yStride: Int,
        uvStride: Int,
        uvPixelStride: Int,
        rotation: Int,
    ): ByteArray {
        return ProcessingResult.defaultInstance().toByteArray()
    }

    /**
     * Always reports no match, even when first and second are the same object.
     */
    override fun matches(
        first: Any?,
        second: Any?,
    ): Boolean {
        return false
    }

    override fun release() {}

    /**
     * Pairs each class with the shared singleton of its handler, one register call per class.
     * Adding a type takes one more line that passes the singleton (INSTANCE or instance) rather
     * than a new object.
     */
    fun registerAdapters(builder: EncoderRegistry) {
        builder.register(FirstRecord::class.java, FirstRecordEncoder.INSTANCE)
        builder.register(SecondRecord::class.java, SecondRecordEncoder.INSTANCE)
        builder.register(ThirdRecord::class.java, ThirdRecordEncoder.INSTANCE)
        builder.register(FourthRecord::class.java, FourthRecordEncoder.INSTANCE)
        builder.register(FifthRecord::class.java, FifthRecordEncoder.INSTANCE)
        builder.register(SixthRecord::class.java, SixthRecordEncoder.INSTANCE)
        builder.register(SeventhRecord::class.java, SeventhRecordEncoder.INSTANCE)
        builder.register(EighthRecord::class.java, EighthRecordEncoder.INSTANCE)
        builder.register(NinthRecord::class.java, NinthRecordEncoder.INSTANCE)
        builder.register(TenthRecord::class.java, TenthRecordEncoder.INSTANCE)
        builder.register(EleventhRecord::class.java, EleventhRecordEncoder.INSTANCE)
        builder.register(TwelfthRecord::class.java, TwelfthRecordEncoder.INSTANCE)
        builder.register(ThirteenthRecord::class.java, ThirteenthRecordEncoder.INSTANCE)
        builder.register(FourteenthRecord::class.java, FourteenthRecordEncoder.INSTANCE)
        builder.register(FifteenthRecord::class.java, FifteenthRecordEncoder.INSTANCE)
        builder.register(SixteenthRecord::class.java, SixteenthRecordEncoder.INSTANCE)
        builder.register(SeventeenthRecord::class.java, SeventeenthRecordEncoder.INSTANCE)
        builder.register(EighteenthRecord::class.java, EighteenthRecordEncoder.INSTANCE)
        builder.register(NineteenthRecord::class.java, NineteenthRecordEncoder.INSTANCE)
        builder.register(TwentiethRecord::class.java, TwentiethRecordEncoder.INSTANCE)
        builder.register(TwentyFirstRecord::class.java, TwentyFirstRecordEncoder.INSTANCE)
        builder.register(TwentySecondRecord::class.java, TwentySecondRecordEncoder.INSTANCE)
        builder.register(TwentyThirdRecord::class.java, TwentyThirdRecordEncoder.INSTANCE)
        builder.register(TwentyFourthRecord::class.java, TwentyFourthRecordEncoder.INSTANCE)
        builder.register(TwentyFifthRecord::class.java, TwentyFifthRecordEncoder.INSTANCE)
        builder.register(TwentySixthRecord::class.java, TwentySixthRecordEncoder.INSTANCE)
        builder.register(TwentySeventhRecord::class.java, TwentySeventhRecordEncoder.INSTANCE)
        builder.register(TwentyEighthRecord::class.java, TwentyEighthRecordEncoder.INSTANCE)
        builder.register(TwentyNinthRecord::class.java, TwentyNinthRecordEncoder.INSTANCE)
        builder.register(ThirtiethRecord::class.java, ThirtiethRecordEncoder.INSTANCE)
        builder.register(ThirtyFirstRecord::class.java, ThirtyFirstRecordEncoder.INSTANCE)
        builder.register(ThirtySecondRecord::class.java, ThirtySecondRecordEncoder.INSTANCE)
        builder.register(ThirtyThirdRecord::class.java, ThirtyThirdRecordEncoder.INSTANCE)
        builder.register(ThirtyFourthRecord::class.java, ThirtyFourthRecordEncoder.INSTANCE)
        builder.register(ThirtyFifthRecord::class.java, ThirtyFifthRecordEncoder.INSTANCE)
        builder.register(ArrayCopies::class.java, ArrayCopiesEncoder.INSTANCE)
        builder.register(ThirtySeventhRecord::class.java, ThirtySeventhRecordEncoder.INSTANCE)
        builder.register(ThirtyEighthRecord::class.java, ThirtyEighthRecordEncoder.INSTANCE)
        builder.register(ThirtyNinthRecord::class.java, ThirtyNinthRecordEncoder.INSTANCE)
        builder.register(FortiethRecord::class.java, FortiethRecordEncoder.INSTANCE)
        builder.register(FortyFirstRecord::class.java, FortyFirstRecordEncoder.INSTANCE)
        builder.register(FortySecondRecord::class.java, FortySecondRecordEncoder.INSTANCE)
        builder.register(FortyThirdRecord::class.java, FortyThirdRecordEncoder.INSTANCE)
        builder.register(FortyFourthRecord::class.java, FortyFourthRecordEncoder.INSTANCE)
        builder.register(FortyFifthRecord::class.java, FortyFifthRecordEncoder.INSTANCE)
        builder.register(FortySixthRecord::class.java, FortySixthRecordEncoder.INSTANCE)
        builder.register(FortySeventhRecord::class.java, FortySeventhRecordEncoder.INSTANCE)
        builder.register(FortyEighthRecord::class.java, FortyEighthRecordEncoder.INSTANCE)
        builder.register(FortyNinthRecord::class.java, FortyNinthRecordEncoder.INSTANCE)
        builder.register(FiftiethRecord::class.java, FiftiethRecordEncoder.INSTANCE)
        builder.register(FiftyFirstRecord::class.java, FiftyFirstRecordEncoder.INSTANCE)
        builder.register(FiftySecondRecord::class.java, FiftySecondRecordEncoder.INSTANCE)
        builder.register(FiftyThirdRecord::class.java, FiftyThirdRecordEncoder.INSTANCE)
        builder.register(FiftyFourthRecord::class.java, FiftyFourthRecordEncoder.INSTANCE)
        builder.register(FiftyFifthRecord::class.java, FiftyFifthRecordEncoder.INSTANCE)
        builder.register(ModifierSizing::class.java, ModifierSizingEncoder.INSTANCE)
        builder.register(FiftySeventhRecord::class.java, FiftySeventhRecordEncoder.INSTANCE)
        builder.register(FiftyEighthRecord::class.java, FiftyEighthRecordEncoder.INSTANCE)
        builder.register(FiftyNinthRecord::class.java, FiftyNinthRecordEncoder.INSTANCE)
        builder.register(SixtiethRecord::class.java, SixtiethRecordEncoder.INSTANCE)
        builder.register(SixtyFirstRecord::class.java, SixtyFirstRecordEncoder.INSTANCE)
        builder.register(SixtySecondRecord::class.java, SixtySecondRecordEncoder.INSTANCE)
        // Unlike its neighbours, SixtyThirdRecord is paired with ErrorThrower.INSTANCE and not
        // with an encoder named after the record. ChangedBitsHelper, ModifierUtils and several
        // later records are likewise paired with handlers named after the handler, not the record.
        builder.register(SixtyThirdRecord::class.java, ErrorThrower.INSTANCE)
        builder.register(SixtyFourthRecord::class.java, SixtyFourthRecordEncoder.INSTANCE)
        builder.register(SixtyFifthRecord::class.java, SixtyFifthRecordEncoder.INSTANCE)
        builder.register(SixtySixthRecord::class.java, SixtySixthRecordEncoder.INSTANCE)
        builder.register(ChangedBitsHelper::class.java, ThrowingHandler2.instance)
        builder.register(SixtyEighthRecord::class.java, SixtyEighthRecordEncoder.INSTANCE)
        builder.register(SixtyNinthRecord::class.java, SixtyNinthRecordEncoder.INSTANCE)
        builder.register(ModifierUtils::class.java, ThrowingHandler.instance)
        builder.register(SeventyFirstRecord::class.java, ErrorRethrower2.INSTANCE)
        builder.register(SeventySecondRecord::class.java, SeventySecondRecordEncoder.INSTANCE)
        builder.register(RoundRectChecks::class.java, RoundRectChecksEncoder.INSTANCE)
        builder.register(SeventyFourthRecord::class.java, SeventyFourthRecordEncoder.INSTANCE)
        builder.register(SeventyFifthRecord::class.java, SeventyFifthRecordEncoder.INSTANCE)
        builder.register(SeventySixthRecord::class.java, ThrowingHandlerTwo.instance)
        builder.register(SeventySeventhRecord::class.java, ReflectiveThrower.instance)
        builder.register(SeventyEighthRecord::class.java, SeventyEighthRecordEncoder.INSTANCE)
        builder.register(BlockingRunner::class.java, BlockingRunnerEncoder.INSTANCE)
        builder.register(EightiethRecord::class.java, EightiethRecordEncoder.INSTANCE)
        builder.register(EightyFirstRecord::class.java, EightyFirstRecordEncoder.INSTANCE)
        builder.register(EightySecondRecord::class.java, EightySecondRecordEncoder.INSTANCE)
        builder.register(EightyThirdRecord::class.java, EightyThirdRecordEncoder.INSTANCE)
        builder.register(Flows::class.java, FlowsEncoder.INSTANCE)
        builder.register(EightyFifthRecord::class.java, EightyFifthRecordEncoder.INSTANCE)
        builder.register(EightySixthRecord::class.java, EightySixthRecordEncoder.INSTANCE)
        builder.register(EightySeventhRecord::class.java, EightySeventhRecordEncoder.INSTANCE)
        builder.register(EightyEighthRecord::class.java, EightyEighthRecordEncoder.INSTANCE)
        builder.register(EightyNinthRecord::class.java, EightyNinthRecordEncoder.INSTANCE)
        builder.register(NinetiethRecord::class.java, NinetiethRecordEncoder.INSTANCE)
        builder.register(NinetyFirstRecord::class.java, NinetyFirstRecordEncoder.INSTANCE)
        builder.register(NinetySecondRecord::class.java, NinetySecondRecordEncoder.INSTANCE)
        builder.register(NinetyThirdRecord::class.java, NinetyThirdRecordEncoder.INSTANCE)
        builder.register(MetricPayload::class.java, MetricPayloadEncoder.INSTANCE)
        builder.register(NinetyFifthRecord::class.java, NinetyFifthRecordEncoder.INSTANCE)
        builder.register(NinetySixthRecord::class.java, NinetySixthRecordEncoder.INSTANCE)
        builder.register(NinetySeventhRecord::class.java, NinetySeventhRecordEncoder.INSTANCE)
        builder.register(NinetyEighthRecord::class.java, NinetyEighthRecordEncoder.INSTANCE)
        builder.register(NinetyNinthRecord::class.java, NinetyNinthRecordEncoder.INSTANCE)
        builder.register(HundredthRecord::class.java, HundredthRecordEncoder.INSTANCE)
        builder.register(HundredFirstRecord::class.java, HundredFirstRecordEncoder.INSTANCE)
        builder.register(HundredSecondRecord::class.java, HundredSecondRecordEncoder.INSTANCE)
        builder.register(HundredThirdRecord::class.java, HundredThirdRecordEncoder.INSTANCE)
        builder.register(HundredFourthRecord::class.java, HundredFourthRecordEncoder.INSTANCE)
        builder.register(HundredFifthRecord::class.java, HundredFifthRecordEncoder.INSTANCE)
        builder.register(NullChecks::class.java, NullChecksEncoder.INSTANCE)
        builder.register(HundredSeventhRecord::class.java, HundredSeventhRecordEncoder.INSTANCE)
        builder.register(HundredEighthRecord::class.java, HundredEighthRecordEncoder.INSTANCE)
        builder.register(ButtonCore::class.java, ButtonCoreEncoder.INSTANCE)
        builder.register(HundredTenthRecord::class.java, HundredTenthRecordEncoder.INSTANCE)
        builder.register(HundredEleventhRecord::class.java, UnsupportedHandler.instance)
        builder.register(HundredTwelfthRecord::class.java, HundredTwelfthRecordEncoder.INSTANCE)
        builder.register(HundredThirteenthRecord::class.java, HundredThirteenthRecordEncoder.INSTANCE)
        builder.register(HundredFourteenthRecord::class.java, UnsupportedFactory.instance)
        builder.register(HundredFifteenthRecord::class.java, HundredFifteenthRecordEncoder.INSTANCE)
        builder.register(HundredSixteenthRecord::class.java, HundredSixteenthRecordEncoder.INSTANCE)
        builder.register(MathUtils::class.java, MathUtilsEncoder.INSTANCE)
        builder.register(HundredEighteenthRecord::class.java, HundredEighteenthRecordEncoder.INSTANCE)
        builder.register(HundredNineteenthRecord::class.java, HundredNineteenthRecordEncoder.INSTANCE)
        builder.register(HundredTwentiethRecord::class.java, HundredTwentiethRecordEncoder.INSTANCE)
        builder.register(HundredTwentyFirstRecord::class.java, HundredTwentyFirstRecordEncoder.INSTANCE)
        builder.register(HundredTwentySecondRecord::class.java, HundredTwentySecondRecordEncoder.INSTANCE)
        builder.register(IntrinsicCache::class.java, IntrinsicCacheEncoder.INSTANCE)
        builder.register(HundredTwentyFourthRecord::class.java, HundredTwentyFourthRecordEncoder.INSTANCE)
        builder.register(HundredTwentyFifthRecord::class.java, HundredTwentyFifthRecordEncoder.INSTANCE)
        builder.register(HundredTwentySixthRecord::class.java, HundredTwentySixthRecordEncoder.INSTANCE)
        builder.register(HundredTwentySeventhRecord::class.java, HundredTwentySeventhRecordEncoder.INSTANCE)
        builder.register(HundredTwentyEighthRecord::class.java, HundredTwentyEighthRecordEncoder.INSTANCE)
        builder.register(HundredTwentyNinthRecord::class.java, HundredTwentyNinthRecordEncoder.INSTANCE)
        builder.register(HundredThirtiethRecord::class.java, HundredThirtiethRecordEncoder.INSTANCE)
        builder.register(HundredThirtyFirstRecord::class.java, HundredThirtyFirstRecordEncoder.INSTANCE)
        builder.register(HundredThirtySecondRecord::class.java, HundredThirtySecondRecordEncoder.INSTANCE)
        builder.register(HundredThirtyThirdRecord::class.java, HundredThirtyThirdRecordEncoder.INSTANCE)
        builder.register(HundredThirtyFourthRecord::class.java, HundredThirtyFourthRecordEncoder.INSTANCE)
        builder.register(HundredThirtyFifthRecord::class.java, HundredThirtyFifthRecordEncoder.INSTANCE)
        builder.register(HundredThirtySixthRecord::class.java, HundredThirtySixthRecordEncoder.INSTANCE)
        builder.register(HundredThirtySeventhRecord::class.java, HundredThirtySeventhRecordEncoder.INSTANCE)
        builder.register(HundredThirtyEighthRecord::class.java, HundredThirtyEighthRecordEncoder.INSTANCE)
        builder.register(HundredThirtyNinthRecord::class.java, HundredThirtyNinthRecordEncoder.INSTANCE)
        builder.register(HundredFortiethRecord::class.java, HundredFortiethRecordEncoder.INSTANCE)
        builder.register(RegexUtils::class.java, RegexUtilsEncoder.INSTANCE)
    }

    /**
     * Reports success for any handle, because no processing is ever left running.
     */
    override fun stop(
        handle: Long,
    ): Boolean {
        return true
    }

    /**
     * With mode 14 this returns the fixed label "SharingStarted.Lazily". Every other mode,
     * including the 1, 3, 4 and 6 used by the companion instances, falls back to Any.toString,
     * which gives the class name and hash.
     */
    override fun toString(): String {
        val mode: Int = mode
        return if (mode == 14) {
            "SharingStarted.Lazily"
        } else {
            super.toString()
        }
    }

    override fun start(
        handle: Long,
    ) {
    }

    /**
     * Builds a new DefaultDatabaseHelper on each call by copying the config's context, name,
     * callback and the two boolean flags in that order.
     */
    override fun toEntry(
        androidMetadataRender: DatabaseHelperConfig,
    ): DatabaseHelper {
        return DefaultDatabaseHelper(androidMetadataRender.context, androidMetadataRender.name, androidMetadataRender.callback, androidMetadataRender.useNoBackupDirectory, androidMetadataRender.allowDataLossOnRecovery)
    }

    /**
     * The cast has no fallback. A null argument, or any value that is not a ValueHolder, makes the
     * cast throw instead of returning null.
     */
    override fun unwrap(wrapped: Any?): Any? {
        return (wrapped as ValueHolder).get()
    }

    /**
     * Returns at once because no frames are ever queued.
     */
    override fun waitUntilIdle(
        handle: Long,
    ) {
    }

    companion object {
        /**
         * Builds a Typeface in two steps: first a base family, then a weighted and optionally
         * italic variant of it.
         */
        @JvmStatic
        public fun createTypeface(
            name: String?,
            weight: TextWeight,
            isItalic: Int,
        ): Typeface {
            // With no italic flag, normal weight and no usable name, the stock default is returned
            // and no new Typeface is created.
            if (isItalic == 0 && weight == TextWeight.normal && (name == null || name.length == 0)) {
                return Typeface.DEFAULT
            }
            // A null name uses the default family. Otherwise the named family is created in the
            // normal style (0), even when the name is empty.
            val baseTypeface = if (name == null) Typeface.DEFAULT else Typeface.create(name, 0)
            val weightValue: Int = weight.value
            // Only 1 means italic. A value such as 2 still skips the shortcut above but produces a
            // non-italic face.
            val italic: Boolean = isItalic == 1
            // The weight is passed through as its numeric value, so the range the platform accepts
            // applies to TextWeight.value.
            return Typeface.create(baseTypeface, weightValue, italic)
        }

        /**
         * Every check throws on failure: require, requireNotNull, error, JSON getters and
         * Instant.parse. runCatching catches any of these and getOrNull turns it into null, so
         * callers get either a fully valid AccountConfig or null, never a partial one.
         */
        @JvmStatic
        public fun parseAccountConfig(
            json: JSONObject,
            expectedAccountId: String,
        ): AccountConfig? = runCatching {
            // The clock is read once, so the expiry cap and the freshness check below both use the
            // same instant.
            val nowMillis = System.currentTimeMillis()
            val data = json
            val accountId = expectedAccountId
            // opt returns the raw JSON value, and == compares it with the String by equality. An
            // account_id stored as a number, or a blank expected id, therefore fails here.
            require(accountId.isNotBlank() && data.opt("account_id") == accountId)
            // optInt accepts 1 or 1.0 as the schema version. A value of 2, 1.5 or the string "1"
            // makes the check fail.
            require(optInt(data, "schema_version")?.let { it == 1 } == true)
            // Picks the first known channel whose id equals the JSON string. An unknown or missing
            // channel leaves null, and requireNotNull throws.
            val channel = requireNotNull(ReleaseChannel.all.firstOrNull { data.optString("channel") == it.id })
            // The channel revision must be a whole, non-negative number. Zero is allowed here,
            // unlike the per-flag revision below, which must be at least 1.
            val revision = requireNotNull(optInt(data, "channel_revision"))
            // Only a JSON number counts. A quoted value like "30" fails the cast, becomes null and
            // raises the expiry error.
            val ttlSeconds = (data.opt("max_age_seconds") as? Number)?.toDouble()
                ?: error("Missing expiry")
            // Rejects NaN, infinity, 0, negative values and anything above 30 seconds, while
            // fractions pass: 0.5 gives a 500 ms lifetime.
            require(ttlSeconds.isFinite() && ttlSeconds > 0 && ttlSeconds <= 30.0)
            // The earlier of the two times wins. For example, with ttl 30 and an expires_at one
            // hour ahead, the result is now + 30000 ms. With an expires_at 10 s ahead, that time
            // is used instead.
            val expiresAtMillis = minOf(
                Instant.parse(data.getString("expires_at")).toEpochMilli(),
                nowMillis + (ttlSeconds * 1000.0).toLong()
            )
            // An expires_at that is already past, or equal to now, rejects the whole config.
            require(expiresAtMillis > nowMillis)

            // getJSONObject throws when flags is missing or is not an object, so a config without
            // flags is rejected rather than treated as empty.
            val flags = data.getJSONObject("flags")
            // An object with 200 flags passes; one with 201 fails before any flag is read.
            require(flags.length() <= 200)
            // Each key must be a lowercase letter followed by 1 to 63 characters from a-z, 0-9,
            // dot, underscore or hyphen, so names run from 2 to 64 characters. The pattern is
            // compiled again for every key.
            val values = flags.keys().asSequence().associateWith { name ->
                require(Pattern.compile("[a-z][a-z0-9._-]{1,63}").matcher(name).matches())
                val flag = flags.getJSONObject(name)
                // enabled must be a real JSON boolean and reason a JSON string. A quoted "true" or
                // a numeric reason fails the cast and so fails requireNotNull.
                val enabled = requireNotNull(flag.opt("enabled") as? Boolean)
                val reason = requireNotNull(flag.opt("reason") as? String)
                // Inside this lambda, revision is the flag's own value and hides the channel
                // revision. The outer channel revision is the one passed to AccountConfig below.
                val revision = requireNotNull(optInt(flag, "revision"))
                require(revision >= 1)
                FlagState(revision, reason, enabled)
            }
            // values maps each flag name to its FlagState, built from that flag's revision, reason
            // and enabled value.
            AccountConfig(accountId, channel, revision, expiresAtMillis, values)
        }.getOrNull()

        // Returns the value only when it is a whole number between 0 and Int.MAX_VALUE.
        @JvmStatic
        public fun optInt(
            json: JSONObject,
            key: String,
        ): Int? {
            // Strings, booleans and missing keys are not Numbers, so they give null at once.
            val number = json.opt(key) as? Number ?: return null
            val converted = number.toDouble()
            // Checking for NaN and infinity first keeps the range test and toInt below from seeing
            // them.
            if (!converted.isFinite()) return null

            if (converted < 0.0 || converted > Int.MAX_VALUE) return null
            val intValue = converted.toInt()
            // The round trip rejects fractions. For 3.0, toInt gives 3 and 3.0 == 3.0, so 3 is
            // returned. For 2.5, toInt gives 2 and 2.5 != 2.0, so the result is null.
            return intValue.takeIf { converted == it.toDouble() }
        }

        @JvmField
        public val eagerly: ConfigFactory = ConfigFactory(1)
        @JvmField
        public val instance: ConfigFactory = ConfigFactory(6)
        /**
         * Mutable and null by default. Nothing in this class assigns it.
         */
        @JvmField
        public var notStarted: ConfigFactory? = null
        /**
         * All four edges are NaN, and any numeric comparison with NaN is false, so tests against
         * these edges never succeed.
         */
        @JvmField
        public val unsetRect: PositionResult = PositionResult(Float.NaN, Float.NaN, Float.NaN, Float.NaN)
        @JvmField
        public val whileSubscribed: ConfigFactory = ConfigFactory(3)
        @JvmField
        public val modeFour: ConfigFactory = ConfigFactory(4)
        @JvmField
        public val zeroSize: LogHelper = LogHelper(8)
        @JvmField
        public val fullSize: LogHelper = LogHelper(9)
    }
}
