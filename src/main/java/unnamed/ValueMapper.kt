/*
 * Acts as one function object whose conversion is picked by kind, fixed at construction, so each
 * instance always performs the same mapping. The kinds cover pulling text out of regex matches,
 * formatting entries and bytes, querying text-processing activities, configuring keyframes, and
 * rebuilding values from the lists produced by the savers in FieldTypes. The argument must have
 * the type its kind casts to, otherwise invoke throws ClassCastException; any kind outside 0 to 28
 * wraps the value in IntLevel.
 */
package unnamed

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

class ValueMapper(@JvmField val kind: Int) :
    Function1<Any?, Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(value: Any?) = when (kind) {
        // Returns group 1 unless it is blank, in which case group 2 is returned instead.
        0 -> (value as MatchHolder).groupValues()[1]
            .ifBlank { value.groupValues()[2] }
        1 -> (value as MatchHolder).matcher.group()
        // Appends a fixed suffix to group 1.
        2 -> (value as MatchHolder).groupValues()[1] + "時間"
        3 -> {
            var word = (value as MatchHolder).matcher.group()
            // Letters are swapped for look-alike digits only when the word already contains a
            // digit: "B0O" becomes "800", but "BOO" stays unchanged.
            if (word.any { it.isDigit() }) {
                word = word.map { ch: Char ->
                    when (ch) {
                        'O', 'o' -> '0'
                        'I', 'l' -> '1'
                        'Z', 'z' -> '2'
                        'S', 's' -> '5'
                        'B' -> '8'
                        'G' -> '6'
                        else -> ch
                    }
                }.joinToString("")
            }
            word
        }

        4 -> {
            val entry = value as NamedEntry
            val displayName = entry.displayName
            // Falls back to the key when the display name is blank, so an empty name with key "k"
            // yields "k:" followed by the kind.
            val label = if (displayName.isNotBlank()) displayName else entry.key
            "$label:${entry.kind}"
        }

        5 -> (value as TaggedValue).tag.name
        6 -> (value as TaggedValue).text
        7 -> (value as Long?) ?: 0L // WorkManager PreferenceUtils: a missing last-cancel time reads as 0
        8 -> {
            val context = value as Context
            val intent = Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain")
            // Keeps this app's own handlers and other apps' exported handlers the app may start.
            context.packageManager.queryIntentActivities(intent, 0).filter { info ->
                if (context.packageName == info.activityInfo.packageName) {
                    true
                } else {
                    val activityInfo = info.activityInfo
                    // A null permission means any app may start the activity, so only a non-null
                    // one needs a grant check.
                    val permission = activityInfo.permission
                    activityInfo.exported &&
                        (permission == null ||
                            context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED)
                }
            }
        }

        9 -> {
            val keyframes = value as KeyframesBuilder
            // Over 6000 ms the value steps through quarter turns: each one takes 300 ms and is
            // then held for 1200 ms until 360; only the first keyframe gets the easing curve.
            keyframes.durationMillis = 6000
            keyframes.at(90.0f, 300).easing = EasingCurves.defaultCurve
            keyframes.at(90.0f, 1500)
            keyframes.at(180.0f, 1800)
            keyframes.at(180.0f, 3000)
            keyframes.at(270.0f, 3300)
            keyframes.at(270.0f, 4500)
            keyframes.at(360.0f, 4800)
            keyframes.at(360.0f, 6000)
            Unit
        }

        10 -> {
            (value as PropertyReceiver).put(PropertyKeys.primaryKey, PropertyValue.preset)
            Unit
        }

        // The byte is printed as two lowercase hex digits, so 10 gives "0a".
        11 -> String.format(
            "%02x",
            value as Byte
        )

        12 -> Source(value as Map<String, Any?>?)
        13 -> value
        14 -> {
            val list = value as List<Any?>
            val restore = FieldTypes.zeroFrameSaver.restore as (Any) -> Any?
            val item0 = list[0]
            // Each of the four slots restores as null when it holds false or null; otherwise it
            // goes through the saver.
            val frame0 = if (item0 == false || item0 == null) null else restore(item0) as ZeroFrame
            val item1 = list[1]
            val frame1 = if (item1 == false || item1 == null) null else restore(item1) as ZeroFrame
            val item2 = list[2]
            val frame2 = if (item2 == false || item2 == null) null else restore(item2) as ZeroFrame
            val item3 = list[3]
            val frame3 = if (item3 == false || item3 == null) null else restore(item3) as ZeroFrame
            ZeroFrameSet(frame0, frame1, frame2, frame3)
        }

        15 -> {
            val list = value as List<Any?>
            val item1 = list[1]
            // Index 1 holds the optional line list and index 0 the required string.
            val lines = if (item1 == false || item1 == null) null
            else (FieldTypes.textRefListSaver.restore as (Any) -> Any?)(item1) as List<String>
            val item0 = list[0]
            TextRef(lines, item0 as String)
        }

        16 -> UnitValue(value as Int)
        17 -> {
            val list = value as List<Any?>
            Pair2((list[0] as Number).toFloat(), (list[1] as Number).toFloat())
        }

        18 -> {
            val list = value as List<Any?>
            val item0 = list[0]
            val start = (if (item0 != null) FieldTypes.timeValueSaver.restore.invoke(item0) else null) as TimeValue
            val item1 = list[1]
            val end = (if (item1 != null) FieldTypes.timeValueSaver.restore.invoke(item1) else null) as TimeValue
            TimeRange(start.value, end.value)
        }

        19 -> IntOption(value as Int)
        20 -> ShiftValue(value as Float)
        21 -> {
            val list = value as List<Any?>
            val start = list[0] as Int
            val end = list[1] as Int
            // Both ints are packed into one value, start first.
            PackedRange(IntPacking.pack(start, end))
        }

        22 -> {
            val list = value as List<Any?>
            val colorItem = list[0]
            val color = (
                if (colorItem != null) {
                    // A false color slot maps to the unset value, while an Int slot is converted
                    // from ARGB.
                    if (colorItem == false) {
                        ClassificationKind(ClassificationKind.unsetValue)
                    } else {
                        ClassificationKind(ColorConversions.fromArgb(colorItem as Int))
                    }
                } else {
                    null
                }
                ) as ClassificationKind
            val offsetItem = list[1]
            val offset = (if (offsetItem != null) FieldTypes.offsetSaver.restore.invoke(offsetItem) else null) as PackedOffset
            // Index 2 supplies the float, and the color and offset contribute their unwrapped
            // values.
            ScaledRange(list[2] as Float, color.value, offset.value)
        }

        23 -> IntAlignment(value as Int)
        24 -> {
            val list = value as List<Any?>
            val label = list[0] as String
            val item1 = list[1]
            LabeledFrames(
                label,
                if (item1 == false || item1 == null) null
                else (FieldTypes.zeroFrameSetSaver.restore as (Any) -> Any?)(item1) as ZeroFrameSet
            )
        }

        25 -> IntDirection(value as Int)
        26 -> IntMode(value as Int)
        27 -> (value as List<Any?>)
            .map {
                (if (it == false || it == null) null
                else (FieldTypes.spanItemSaver.restore as (Any) -> Any?)(it)) as SpanItem
            }

        28 -> IntFlags(value as Int)
        else -> IntLevel(value as Int)
    }
}
