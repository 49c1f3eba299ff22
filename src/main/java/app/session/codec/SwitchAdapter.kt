/*
 * Implements several codec, callback and registrar interfaces in one class, and the constructor's
 * kind value picks what each method does. read decodes a binary image object for kind 0 and passes
 * any other kind to SessionCodec. apply turns a CrashReport (kind 6) or a SessionEvent (any other
 * kind) into UTF-8 bytes. register and onCompleted forward to registrar or InstrumentManager
 * functions chosen by kind. apply casts its input, so an object whose type does not match the kind
 * throws ClassCastException.
 */
package app.session.codec

import android.util.Base64
import android.util.JsonReader
import android.util.Log
import callbacks.ScanFailureCallback
import com.facebook.internal.FeatureManager
import com.facebook.internal.instrument.InstrumentManager
import com.google.firebase.datatransport.TransportRegistrar
import com.google.firebase.sessions.FirebaseSessionsRegistrar
import components.ComponentRegistry
import components.Encoder
import provider.Provider
import report.BinaryImage
import report.CrashReport
import sessions.EventType
import sessions.SessionEvent
import sessions.SessionEvents
import transform.Registrar
import java.io.IOException
import java.nio.charset.Charset

class SwitchAdapter(val kind: Int) :
    JsonDecoder,
    FeatureManager.Callback,
    ScanFailureCallback,
    Provider,
    Encoder,
    Registrar {

    /**
     * The owner argument is ignored, and only kind is kept.
     */
    constructor(owner: Any?, kind: Int) : this(kind)

    @Throws(IOException::class)
    override fun read(reader: JsonReader): Any? = when (kind) {
        0 -> {
            reader.beginObject()
            var baseAddress = 0L
            var size = 0L
            // bit 1: baseAddress read, bit 2: size read
            var flags = 0
            var name: String? = null
            var uuid: String? = null
            while (reader.hasNext()) {
                when (reader.nextName()) {
                    "baseAddress" -> {
                        baseAddress = reader.nextLong()
                        flags = flags or 1
                    }

                    "size" -> {
                        size = reader.nextLong()
                        flags = flags or 2
                    }

                    "name" -> {
                        // A JSON null makes nextString throw rather than return null, so the
                        // fallback throw only guards the Kotlin type.
                        name = reader.nextString() ?: throw NullPointerException("Null name")
                    }

                    "uuid" -> {
                        val base64 = reader.nextString()
                        // Flag 2 is Base64.NO_WRAP. The decoded bytes become the uuid string
                        // through CrashReport.UTF_8, and uuid stays null when the key is absent.
                        uuid = Base64.decode(base64, 2).toString(CrashReport.UTF_8)
                    }

                    else -> reader.skipValue()
                }
            }
            reader.endObject()
            // flags == 3 means both baseAddress and size were seen. A zero value still counts,
            // because the bit, not the value, records presence.
            if (flags == 3 && name != null) {
                BinaryImage(baseAddress, size, name, uuid)
            } else {
                // For example, an object with only baseAddress and name leaves flags at 1, so the
                // message reads "Missing required properties: size".
                val sb = StringBuilder()
                if (flags and 1 == 0) {
                    sb.append(" baseAddress")
                }
                if (flags and 2 == 0) {
                    sb.append(" size")
                }
                if (name == null) {
                    sb.append(" name")
                }
                // error() throws IllegalStateException, which a caller sees in place of a decoded
                // image.
                error("Missing required properties:$sb")
            }
        }

        else -> SessionCodec.read(reader)
    }

    override fun onFailure(e: Exception) {
        // The log tag and message are fixed and do not depend on kind.
        Log.e("MyLocationManager", "Error getting current location", e)
    }

    /**
     * get throws for every kind, so this class never supplies a value through Provider.
     */
    override fun get(): Any? = throw IllegalStateException()

    override fun apply(input: Any?): Any {
        return when (kind) {
            6 -> SessionCodec.REPORT_ENCODER.encode(input as CrashReport).toByteArray(Charset.forName("UTF-8"))

            else -> {
                val session = input as SessionEvent
                val jsonString = SessionEvents.ENCODER.encode(session)
                val type = EventType.SESSION_START
                Log.d("FirebaseSessions", "Session Event Type: SESSION_START")
                jsonString.toByteArray(Charsets.UTF_8)
            }
        }
    }

    override fun register(registry: ComponentRegistry): Any? {
        return when (kind) {
            // Kinds 9, 10, 12 and 13 each have their own function, and every other kind falls
            // through to TransportRegistrar.a.
            9 -> FirebaseSessionsRegistrar.b(registry)
            10 -> FirebaseSessionsRegistrar.a(registry)
            12 -> TransportRegistrar.c(registry)
            13 -> TransportRegistrar.b(registry)
            else -> TransportRegistrar.a(registry)
        }
    }

    override fun onCompleted(completed: Boolean) {
        return when (kind) {
            // Kinds 2 and 3 have their own handlers, and any other kind goes to
            // InstrumentManager.c.
            2 -> InstrumentManager.b(completed)

            3 -> InstrumentManager.a(completed)

            else -> InstrumentManager.c(completed)
        }
    }
}
