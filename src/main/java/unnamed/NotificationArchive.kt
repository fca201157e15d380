/*
 * Stores notification records in one UTF-8 text file: a header line, then one line per record
 * holding 15 tab-separated fields, each Base64-encoded. readRecords skips the header and any line
 * that fails to parse, and takeRecords reads under lock. writeRecords first writes a .tmp file
 * beside the target and syncs it, then moves it over the target, trying weaker strategies if a
 * move fails.
 */
package unnamed

import java.io.File
import java.nio.file.Files
import java.nio.file.StandardCopyOption
import java.util.Base64
import uk.ralnetec.app.task21.FinanceDirection

class NotificationArchive(
    val file: File,
) {
    val lock = Any()

    fun takeRecords(limit: Int): List<NotificationRecord> {
        synchronized(lock) {
            return RecordsView(readRecords()).take(limit)
        }
    }

    fun readRecords(): List<NotificationRecord> {
        if (!file.exists()) return emptyList()
        // An unreadable file gives an empty list, and a malformed line is dropped on its own, so
        // one bad line does not lose the other records.
        return runCatching { file.readLines(Charsets.UTF_8) }
            .getOrDefault(emptyList())
            .mapNotNull { line ->
                if (line == HEADER) {
                    null
                } else {
                    runCatching { line.toRecord() }.getOrNull()
                }
            }
    }

    fun writeRecords(records: List<NotificationRecord>) {
        file.parentFile?.mkdirs()
        val tmp = File(file.parentFile, "${file.name}.tmp")
        val content = buildString {
            appendLine(HEADER)
            records.forEach { record ->
                append(record.toLine())
                appendLine()
            }
        }
        tmp.outputStream().use { output ->
            output.write(content.toByteArray(Charsets.UTF_8))
            // Syncing puts the bytes on disk before the rename replaces the old archive.
            output.fd.sync()
        }
        // Three attempts are made in order: an atomic replacing move, then a plain replacing move
        // for filesystems without atomic moves, then a copy followed by deleting tmp. getOrThrow
        // rethrows the failure if all three fail.
        runCatching {
            Files.move(
                tmp.toPath(),
                file.toPath(),
                StandardCopyOption.ATOMIC_MOVE,
                StandardCopyOption.REPLACE_EXISTING,
            )
        }.recoverCatching {
            Files.move(
                tmp.toPath(),
                file.toPath(),
                StandardCopyOption.REPLACE_EXISTING,
            )
        }.recoverCatching {
            FileUtils.copyFile(tmp, file)
            tmp.delete()
            file.toPath()
        }.getOrThrow()
    }

    private fun NotificationRecord.toLine(): String {
        return listOf(
            id,
            title,
            body,
            subtitle,
            channel,
            sender,
            icon,
            color,
            timestampMillis.toString(),
            priority.name,
            direction.name,
            durationMillis.toString(),
            link,
            note,
            count.toString(),
        ).joinToString("\t", transform = { it.encode() })
    }

    fun String.toRecord(): NotificationRecord {
        val fields = split("\t").map { it.decode() }
        // A line with 14 tabs splits into 15 fields. Any other count, a bad number or an unknown
        // enum name throws, and readRecords catches this and drops the line.
        require(fields.size == 15)
        return NotificationRecord(
            id = fields[0],
            title = fields[1],
            body = fields[2],
            subtitle = fields[3],
            channel = fields[4],
            sender = fields[5],
            icon = fields[6],
            color = fields[7],
            timestampMillis = fields[8].toLong(),
            priority = enumValueOf(fields[9]),
            direction = FinanceDirection.valueOf(fields[10]),
            durationMillis = fields[11].toLong(),
            link = fields[12],
            note = fields[13],
            count = fields[14].toInt(),
        )
    }

    /**
     * Base64 output contains no tab or newline, so values with those characters cannot break the
     * line or field layout.
     */
    private fun String.encode(): String {
        return Base64.getEncoder().encodeToString(toByteArray(Charsets.UTF_8))
    }

    private fun String.decode(): String {
        return String(Base64.getDecoder().decode(this), Charsets.UTF_8)
    }

    private companion object {
        const val HEADER = "app-notification-archive-v1"
    }
}
