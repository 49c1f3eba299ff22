/*
 * Builds protocol events for a set of codes and reports each one to a service. initialize routes
 * through dispatch to createView, which wires together an event factory, an animator factory, the
 * current configuration held in an AtomicReference, and the service. get(params, locale) and
 * getWarnings build a map from hideProgress codes to event factories and dispatch it to
 * initializeViews. initializeViews resolves each code through state and passes the event to one of
 * two service methods, chosen by cleanup(). The two counters are static, so every instance and
 * thread writes the same two values.
 */
package com.albedor.threeds.sdk.infrastructure;

import android.content.Context;

import com.albedor.threeds.sdk.api.configparameters.ConfigParameters;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

public class ProgressView {
    // Counters that drive the opaque branch checks below
    private static int flowCounter;
    private static int flowSeed = 1;

    /**
     * Codes listed here get the fixed ProtocolErrorEvent.ThreeDS2ServiceInstance() result in
     * state, and their factory is never consulted. get(params, locale) replaces the whole set.
     * Until then it stays empty, so no code is excluded.
     */
    private Set<String> names = new HashSet<String>();
    /**
     * Starts as the JVM default until get(params, locale) assigns it. The config-change path of
     * getWarnings reads it when it rebuilds the factory map.
     */
    private Locale locale = Locale.getDefault();
    private final RuntimeErrorEvent eventFactory;
    private final setStateListAnimator animatorFactory;
    private final getErrorMessage.ThreeDS2Service service;
    /**
     * Holds the configuration currently in force. getWarnings calls equals on its value, so it
     * must not hold null. The reference comes from the constructor, so any other holder of the
     * same AtomicReference sees the updates made here.
     */
    private final AtomicReference<setFriction.ThreeDS2Service>
        reference;

    /**
     * Routes by ID2S + ID3S, and serialnumber never changes the route. For example, -687868460 +
     * 687868461 = 1 goes to state. 704022799 + -704022799 = 0 falls through to initializeViews.
     * -1431432309 + 1431432311 = 2 goes to createView. Each target expects its own guard array
     * layout.
     */
    public static Object dispatch(java.lang.Object[] guard, int ID2S, int ID3S, int serialnumber) {
        int notId2s = ~ID2S;
        int notId3s = ~ID3S;
        int notSerial = ~serialnumber;
        // Taken bit by bit, the weighted terms give 0, 1, 1, 2 for (ID2S, ID3S) bit pairs (0,0),
        // (0,1), (1,0), (1,1), whatever the serialnumber bit is. The whole expression therefore
        // equals ID2S + ID3S, wrapping like normal int addition.
        int selector = (~(notId3s | notSerial) | notId2s) * 68
                + (~(ID3S | (notId2s | notSerial)) * -68
                + ((~(ID2S | ID3S) | ~(notId2s | notId3s | notSerial) | ~(serialnumber | ID3S)) * -68
                + (ID3S * -67 + ID2S * 69)));
        switch (selector) {
            case 1:
                return state(guard);
            case 2:
                return createView(guard);
            default:
                // Any selector other than 1 or 2 lands here, including the 0 used by get and
                // getWarnings.
                return initializeViews(guard);
        }
    }

    /**
     * Expects guard = {ProgressView, Map keyed by hideProgress}. For each key it obtains an event
     * from state and hands it to the view's service under the key's ThreeDS2Service() value.
     */
    private static Object initializeViews(java.lang.Object[] guard) {
        ProgressView progressView = (ProgressView) guard[0];
        Map messageFactories = (Map) guard[1];
        int seed = flowSeed;
        int step = -2 - ~(((seed | 0x2e) << 1) - (seed ^ 0x2e));
        flowCounter = step % 128;
        if (step % 2 != 0) {
            messageFactories.keySet().iterator();
            throw null;
        }
        // Codes are reported in the map's keySet iteration order. An empty map sends nothing to
        // the service.
        Iterator iterator = messageFactories.keySet().iterator();
        int loopSeed = flowSeed;
        int common = loopSeed & 0x53;
        int difference = (loopSeed | 0x53) & ~common;
        int carry = -(-(common << 1));
        flowCounter = ((difference & carry) + (difference | carry)) % 128;
        while (iterator.hasNext()) {
            int counter = flowCounter;
            int either = counter | 0x73;
            int doubled = either << 1;
            int negated = -(~(counter & 0x73) & either);
            flowSeed = (((doubled | negated) << 1) - (negated ^ doubled)) % 128;
            Object[] args = new Object[3];
            args[0] = progressView;
            // Every key must be a hideProgress; any other key type fails this cast with a
            // ClassCastException.
            hideProgress progressCode = (hideProgress) iterator.next();
            args[1] = progressCode;
            args[2] = messageFactories;
            // These IDs sum to 1, so dispatch runs state with the {view, code, map} layout it
            // reads.
            ProtocolErrorEvent triggers = (ProtocolErrorEvent) dispatch(args, -687868460, 687868461,
                System.identityHashCode(progressView));
            // When cleanup() is false the event goes to service.get. Otherwise it goes to
            // service.ThreeDS2Service. Both calls receive the same code value and event.
            if (!triggers.cleanup()) {
                progressView.service.get(progressCode.ThreeDS2Service(), triggers);
                flowCounter = (flowSeed + 9) % 128;
            } else {
                int branchCounter = flowCounter;
                int branchCommon = branchCounter & 0x51;
                flowSeed = (branchCommon + (branchCounter ^ 0x51 | branchCommon)) % 128;
                progressView.service
                    .ThreeDS2Service(progressCode.ThreeDS2Service(), triggers);
                flowSeed = (flowCounter + 25) % 128;
            }
            int endCounter = flowCounter;
            flowSeed = arith.IntMath.combine((endCounter ^ 0x11 | endCounter & 0x11) << 1,
                ~-(~endCounter & 0x11 | endCounter & ~0x11), 1, 128);
        }
        int endSeed = flowSeed;
        int toggled = endSeed & ~0x5f | ~endSeed & 0x5f;
        int endCarry = -(-((endSeed & 0x5f) << 1));
        int sum = ((toggled | endCarry) << 1) - (endCarry ^ toggled);
        flowCounter = sum % 128;
        if (sum % 2 != 0) {
            int trap = 80 / 0;
        }
        // Always returns null, and its callers discard the result.
        return null;
    }

    /**
     * Replaces the exclusion set and locale. It then rebuilds the factory map for the current
     * configuration and reports every code through initializeViews.
     */
    public void get(ConfigParameters params, Locale defaultLocale) {
        int seed = flowSeed;
        int common = seed & 0x5d;
        int either = -(-(seed ^ 0x5d | common));
        int sum = (common & either) + (either | common);
        flowCounter = sum % 128;
        if (sum % 2 == 0) {
            // names must be replaced before the dispatch below, because state reads it while the
            // map is walked.
            names = animatorFactory.getWarnings(params);
            locale = defaultLocale;
            Object[] args = new Object[2];
            RuntimeErrorEvent factory = eventFactory;
            setFriction.ThreeDS2Service config = reference.get();
            Locale currentLocale = locale;
            args[0] = this;
            // initializeViews casts this result to a Map. state then casts its values to
            // setCornerRadius.ThreeDS2Service, so the map must have that shape.
            args[1] = com.albedor.threeds.sdk.infrastructure.ThreeDS2Service(config, currentLocale);
            // These IDs sum to 0, which sends the dispatch to initializeViews.
            dispatch(args, 704022799, -704022799, System.identityHashCode(this));
            int nextSeed = flowSeed;
            int nextCommon = nextSeed & 0x29;
            int next = nextCommon + (nextSeed ^ 0x29 | nextCommon);
            flowCounter = next % 128;
            if (next % 2 != 0) {
                int trap = 51 / 0;
            }
            return;
        }
        names = animatorFactory.getWarnings(params);
        locale = defaultLocale;
        Object[] args = new Object[2];
        RuntimeErrorEvent factory = eventFactory;
        setFriction.ThreeDS2Service config = reference.get();
        Locale currentLocale = locale;
        args[0] = this;
        args[1] = com.albedor.threeds.sdk.infrastructure.ThreeDS2Service(config, currentLocale);
        dispatch(args, 704022799, -704022799, System.identityHashCode(this));
        throw null;
    }

    /**
     * Applies newConfig and re-reports the factory map only when it differs from the stored
     * configuration. Then, in every case, it reports the map that eventFactory.initialize builds
     * from the configuration, appLogo and newLogoUrl.
     */
    public void getWarnings(setFriction.getWarnings appLogo,
                            setFriction.ThreeDS2Service newConfig, String newLogoUrl) {
        int step = flowCounter + 44;
        flowSeed = (~step + (step << 1)) % 128;
        // When the new configuration equals the stored one, the rebuild is skipped. A repeated
        // call with the same configuration therefore reports only the logo-based map.
        if (!this.reference.get().equals(newConfig)) {
            int next = flowCounter + 79;
            flowSeed = next % 128;
            if (next % 2 == 0) {
                this.reference.set(newConfig);
                Object[] args = new Object[2];
                RuntimeErrorEvent factory = eventFactory;
                setFriction.ThreeDS2Service config = this.reference.get();
                Locale currentLocale = this.locale;
                args[0] = this;
                args[1] = com.albedor.threeds.sdk.infrastructure.ThreeDS2Service(config, currentLocale);
                dispatch(args, 704022799, -704022799, System.identityHashCode(this));
                throw null;
            }
            // The reference is set before it is read back, so the rebuilt map comes from
            // newConfig.
            this.reference.set(newConfig);
            Object[] args = new Object[2];
            RuntimeErrorEvent factory = eventFactory;
            setFriction.ThreeDS2Service config = this.reference.get();
            Locale currentLocale = this.locale;
            args[0] = this;
            args[1] = com.albedor.threeds.sdk.infrastructure.ThreeDS2Service(config, currentLocale);
            dispatch(args, 704022799, -704022799, System.identityHashCode(this));
        }
        Object[] args = new Object[2];
        RuntimeErrorEvent factory = eventFactory;
        AtomicReference<setFriction.ThreeDS2Service> current = this.reference;
        args[0] = this;
        // Reads the configuration after any update: newConfig if it differed, otherwise the equal
        // value already stored.
        args[1] = factory.initialize(current.get(), appLogo, newLogoUrl);
        dispatch(args, 704022799, -704022799, System.identityHashCode(this));
        int last = flowSeed + 93;
        flowCounter = last % 128;
        if (last % 2 != 0) {
            throw null;
        }
    }

    /**
     * Returns whatever service.initialize() produces; neither names, locale nor the configuration
     * is used.
     */
    public getErrorMessage get() {
        flowCounter = (flowSeed + 49) % 128;
        getErrorMessage message = service.initialize();
        int counter = flowCounter;
        int common = counter & 0x45;
        int either = counter ^ 0x45 | common;
        int sum = (common & either) + (either | common);
        flowSeed = sum % 128;
        if (sum % 2 == 0) {
            throw null;
        }
        return message;
    }

    /**
     * Expects data = {ProgressView, hideProgress, Map}. Precedence runs in this order: an excluded
     * code gets the fixed event, a code with a mapped factory gets that factory's event, and an
     * unmapped code gets ProtocolErrorEvent.get().
     */
    private static Object state(Object[] data) {
        ProgressView progressView = (ProgressView) data[0];
        hideProgress progressCode = (hideProgress) data[1];
        Map messageFactories = (Map) data[2];
        flowSeed = (flowCounter + 123) % 128;

        boolean excluded;
        setCornerRadius.ThreeDS2Service factory = null;
        ProtocolErrorEvent state;
        try {
            // The exclusion check uses the code's ThreeDS2Service() value. The map lookup below
            // uses the hideProgress object itself.
            excluded = progressView.names.contains(progressCode.ThreeDS2Service());
            if (excluded) {
                int step = flowSeed + 111;
                flowCounter = step % 128;
                if (step % 2 != 0) {
                    ProtocolErrorEvent.ThreeDS2ServiceInstance();
                    throw null;
                }
                state = ProtocolErrorEvent.ThreeDS2ServiceInstance();
            } else {
                // This lookup relies on hideProgress equality. A missing key and a key mapped to
                // null both leave factory null.
                factory = (setCornerRadius.ThreeDS2Service) messageFactories.get(
                    progressCode);
                if (factory != null) {
                    int step = flowCounter + 41;
                    flowSeed = step % 128;
                    if (step % 2 == 0) {
                        factory.ThreeDS2ServiceInstance();
                        throw null;
                    }
                    state = factory.ThreeDS2ServiceInstance();
                } else {
                    state = ProtocolErrorEvent.get();
                }
            }
        } catch (SecurityException securityError) {
            return ProtocolErrorEvent.ThreeDS2Service();
        } catch (RuntimeException runtimeError) {
            // Any other runtime failure, such as a ClassCastException from a bad map value,
            // produces the same event as a missing factory.
            return ProtocolErrorEvent.get();
        }

        if (excluded) {
            int step = flowSeed + 31;
            flowCounter = step % 128;
            if (step % 2 != 0) {
                int trap = 27 / 0;
            }
            return state;
        }
        int seed = flowSeed;
        int toggled;
        int carry;
        if (factory == null) {
            toggled = seed ^ 0x31;
            carry = (seed & 0x31) << 1;
        } else {
            toggled = seed & ~0x51 | ~seed & 0x51;
            carry = -(-((seed & 0x51) << 1));
        }
        flowCounter = ((toggled & carry) + (carry | toggled)) % 128;
        int step = flowSeed + 62;
        flowCounter = (~step + (step << 1)) % 128;
        return state;
    }

    /**
     * The public entry point. The IDs sum to 2, so dispatch runs createView; the time-based
     * serialnumber has no effect on the route.
     */
    public static ProgressView initialize(Context context, setEdgeEffectColor appLogo,
                                          setFriction config) {
        return (ProgressView) dispatch(new Object[]{context, appLogo, config}, -1431432309, 1431432311,
                                       (int) System.currentTimeMillis());
    }

    public ProgressView(RuntimeErrorEvent eventFactory, setStateListAnimator delegateFactory,
                        AtomicReference<setFriction.ThreeDS2Service> reference,
                        getErrorMessage.ThreeDS2Service service) {
        this.eventFactory = eventFactory;
        animatorFactory = delegateFactory;
        this.service = service;
        this.reference = reference;
    }

    /**
     * Expects guard = {Context, setEdgeEffectColor, setFriction} and returns a new ProgressView.
     */
    private static Object createView(java.lang.Object[] guard) {
        Object[] eventArgs = {(Context) guard[0], (setEdgeEffectColor) guard[1]};
        setFriction config = (setFriction) guard[2];

        // The event factory is built from the Context and the setEdgeEffectColor alone. The
        // setFriction is used only for the initial configuration.
        RuntimeErrorEvent eventFactory = (RuntimeErrorEvent) RuntimeErrorEvent.ThreeDS2Service(
            eventArgs, -1822058192, 1822058193,
            (int) System.currentTimeMillis());
        setStateListAnimator animatorFactory = new setStateListAnimator();
        // config.ThreeDS2ServiceInstance() seeds the reference. This is the first value that
        // getWarnings compares new configurations against.
        AtomicReference<setFriction.ThreeDS2Service> atomicReference =
            new AtomicReference<setFriction.ThreeDS2Service>(
                config.ThreeDS2ServiceInstance());
        // The service is created through getErrorMessage.initialize with an empty argument array.
        getErrorMessage.ThreeDS2Service service =
            (getErrorMessage.ThreeDS2Service) getErrorMessage.initialize(
                new Object[0], -427338455, 427338455, (int) System.currentTimeMillis());

        ProgressView progressView = new ProgressView(eventFactory, animatorFactory, atomicReference, service);
        int step = flowCounter + 63;
        flowSeed = step % 128;
        if (step % 2 == 0) {
            throw null;
        }
        return progressView;
    }
}
