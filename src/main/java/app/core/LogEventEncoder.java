/*
 * Encodes an InferenceStats value into an EncoderContext as three named fields: logEventKey,
 * eventCount and inferenceDurationStats. Each field is paired with a FieldDescriptor built once in
 * the static initializer, and the shared INSTANCE keeps no per-call state.
 */
package app.core;

import app.encoding.EncoderContext;
import app.encoding.FieldDescriptor;
import app.encoding.ValueEncoder;
import app.util.BundleFactory;
import java.io.IOException;
import java.util.HashMap;
import org.bouncycastle.jcajce.provider.digest.a_2;

public final class LogEventEncoder implements ValueEncoder {
    public static final LogEventEncoder INSTANCE = new LogEventEncoder();

    public static final FieldDescriptor logEventKeyEncoder;
    public static final FieldDescriptor eventCountEncoder;
    public static final FieldDescriptor inferenceDurationStatsEncoder;

    @Override
    public final void encode(Object obj, Object encoder) throws IOException {
        InferenceStats inferenceStats;

        // Both casts throw ClassCastException when the arguments are not an InferenceStats and an
        // EncoderContext.
        inferenceStats = (InferenceStats) obj;
        EncoderContext context = (EncoderContext) encoder;
        // Fields are added in the same order as their FieldTagValue numbers 1, 2 and 3.
        context.add(logEventKeyEncoder, inferenceStats.logEventKey);
        context.add(eventCountEncoder, inferenceStats.eventCount);
        context.add(inferenceDurationStatsEncoder, inferenceStats.inferenceDurationStats);
    }

    static {
        Class<ClassAnnotation> clazz1, clazz2, clazz3;

        clazz1 = ClassAnnotation.class;
        // Each descriptor takes its field name and an unmodifiableCopy of the map that a_2.i
        // returns for ClassAnnotation with that field's FieldTagValue.
        HashMap allBundles1 = a_2.i(clazz1, new FieldTagValue(1));
        logEventKeyEncoder = new FieldDescriptor("logEventKey", BundleFactory.unmodifiableCopy(allBundles1));

        clazz2 = ClassAnnotation.class;
        HashMap allBundles2 = a_2.i(clazz2, new FieldTagValue(2));
        eventCountEncoder = new FieldDescriptor("eventCount", BundleFactory.unmodifiableCopy(allBundles2));

        clazz3 = ClassAnnotation.class;
        HashMap allBundles3 = a_2.i(clazz3, new FieldTagValue(3));
        inferenceDurationStatsEncoder = new FieldDescriptor("inferenceDurationStats", BundleFactory.unmodifiableCopy(allBundles3));
    }
}
