/*
 * Models a damped spring for r90: the constructor stores the damping ratio and the square root of
 * stiffness in a t92, b and c ask it for position and velocity at a play time, and d estimates the
 * settling time in nanoseconds. b and c write finalPosition into solver.a before each query, so
 * the solver's target reflects the last call.
 */
package unnamed;

/**
 * Spring-based motion whose values are computed by a {@link t92}.
 */
public final class SpringMotion implements r90 {
    /**
     * Field b holds the natural frequency and c the damping ratio; d reads these two and leaves a
     * alone.
     */
    public final t92 solver;
    public final float displayScale;

    /**
     * Creates a spring with given damping ratio and stiffness.
     *
     * @param dampingRatio The damping ratio for the spring, described as how oscillations in a
     *   system decay after a disturbance.
     * @param stiffness    The spring stiffness; its square root becomes the natural frequency.
     * @param displayScale Divisor applied to displacement and velocity when estimating the duration.
     */
    public SpringMotion(float dampingRatio, float stiffness, float displayScale) {
        this.displayScale = displayScale;
        t92 spring = new t92();
        spring.a = 1f;
        spring.b = Math.sqrt(50.0);
        spring.c = 1f;
        if (dampingRatio < 0.0f) {
            lq1.a("Damping ratio must be non-negative");
        }
        spring.c = dampingRatio;
        // Checks the stiffness being replaced, not the new one.
        if ((float) (spring.b * spring.b) <= 0.0f) {
            lq1.a("Spring stiffness constant must be positive.");
        }
        // Stiffness 400 stores b = 20, and d squares it back to 400.
        spring.b = Math.sqrt(stiffness);
        this.solver = spring;
    }

    @Override
    public final float e(float startPosition, float finalPosition, float startVelocity) {
        return 0;
    }

    /** Position: the upper 32 bits of the solver's packed result. */
    @Override
    public final float b(long playTimeNs, float start, float finalPosition, float startVelocity) {
        // Integer division truncates to whole milliseconds, so 16_999_999 ns becomes 16 ms.
        long playTimeMs = playTimeNs / (1000 * 1000);
        solver.a = finalPosition;
        // intBitsToFloat reinterprets the shifted bits rather than converting the integer value.
        return Float.intBitsToFloat((int) (solver.a(start, startVelocity, playTimeMs) >> 32));
    }

    /** Velocity: the lower 32 bits of the solver's packed result. */
    @Override
    public final float c(long playTimeNs, float start, float finalPosition, float startVelocity) {
        long playTimeMs = playTimeNs / (1000 * 1000);
        solver.a = finalPosition;
        return Float.intBitsToFloat((int) (solver.a(start, startVelocity, playTimeMs) & 0xFFFFFFFFL));
    }

    /** Estimated duration in nanoseconds until the spring settles. */
    @Override
    public final long d(float startPosition, float finalPosition, float startVelocity) {
        final t92 spring = solver;
        final double naturalFreq = spring.b;
        final float stiffness = (float) (naturalFreq * naturalFreq);
        final float dampingRatio = spring.c;

        // Start 100, final 0 and displayScale 2 give displacement 50.
        final float displacement = (startPosition - finalPosition) / displayScale;
        final float velocity = startVelocity / displayScale;

        final long durationMillis;
        // An undamped spring never settles; 9223372036854 ms times 1_000_000 at the return stays
        // just below Long.MAX_VALUE, so it does not overflow.
        if (dampingRatio == 0f) {
            // effectively infinite
            durationMillis = 9223372036854L;
        } else {
            final double k = stiffness;
            final double zeta = dampingRatio;
            double v = velocity;
            final double x0 = displacement;

            // Roots of the characteristic equation.
            final double dampingCoefficient = Math.sqrt(k) * (zeta * 2.0);
            // Roots of s² + 2ζωs + ω² with k = ω²; for k 400 and ζ 0.5, dampingCoefficient is 20,
            // discr is 400 − 1600 = −1200, so r1 = r2 = −10 and ci ≈ 17.32.
            final double discr = dampingCoefficient * dampingCoefficient - k * 4.0;
            final double realPart = discr < 0.0 ? 0.0 : Math.sqrt(discr);
            final double imaginaryPart = discr < 0.0 ? Math.sqrt(Math.abs(discr)) : 0.0;
            final double r1 = (-dampingCoefficient + realPart) * 0.5;
            final double ci = imaginaryPart * 0.5;
            final double r2 = (-dampingCoefficient - realPart) * 0.5;

            if (x0 == 0.0 && v == 0.0) {
                durationMillis = 0L;
            } else {
                // Mirrors a negative start so p0 is positive; the velocity flips with it, so the
                // motion relative to the target is unchanged.
                if (x0 < 0.0) {
                    v = -v;
                }
                final double p0 = Math.abs(x0);
                double sign = 1.0;
                double criticalSign = -1.0;
                double totalError = Double.MAX_VALUE;
                double duration;

                if (zeta > 1.0) {
                    // over-damped
                    final double rootGap = r1 - r2;
                    final double c2 = (r1 * p0 - v) / rootGap;
                    final double c1 = p0 - c2;
                    // Each exponential term alone falls to magnitude 1 at ln(1/|c|)/r; an infinite
                    // or NaN result is dropped, and when both are finite the later time is kept.
                    duration = Math.log(Math.abs(1.0 / c1)) / r1;
                    final double t2 = Math.log(Math.abs(1.0 / c2)) / r2;
                    // Clearing the sign bit and comparing with 0x7ff0000000000000 is true exactly
                    // for infinities and NaN.
                    if ((Double.doubleToRawLongBits(duration) & 0x7FFFFFFFFFFFFFFFL) >= 0x7ff0000000000000L) {
                        duration = t2;
                    } else if ((Double.doubleToRawLongBits(t2) & 0x7FFFFFFFFFFFFFFFL) < 0x7ff0000000000000L) {
                        duration = Math.max(duration, t2);
                    }

                    final double c1r1 = c1 * r1;
                    // Time at which c1·r1·e^(r1 t) + c2·r2·e^(r2 t) = 0, where velocity vanishes;
                    // NaN or a non-positive time means no turning point ahead, so sign −1 makes
                    // Newton solve x(t) = 1.
                    final double tInflection = Math.log(c1r1 / (-c2 * r2)) / (r2 - r1);
                    if (Double.isNaN(tInflection) || tInflection <= 0.0) {
                        sign = -1.0;
                    } else if (tInflection > 0.0) {
                        //has extreme
                        final double valueAtInflection = Math.exp(r1 * tInflection) * c1;
                        if (-(Math.exp(tInflection * r2) * c2 + valueAtInflection) < 1.0) {
                            if (c2 > 0.0 && c1 < 0.0) {
                                duration = 0.0;
                            }
                            sign = -1.0;
                        } else {
                            // Starts Newton where the second derivative is zero, with sign still
                            // +1, so it solves x(t) = −1.
                            duration = Math.log(-(c2 * r2 * r2) / (c1r1 * r1)) / rootGap;
                        }
                    } else {
                        duration = Math.log(-(c2 * r2 * r2) / (c1r1 * r1)) / rootGap;
                    }

                    final double c2r2 = c2 * r2;
                    // Skips Newton when the derivative is already below 0.0001, since each step
                    // divides by it.
                    if (!(Math.abs(Math.exp(r2 * duration) * c2r2 + Math.exp(r1 * duration) * c1r1) < 0.0001)) {
                        // Newton's method
                        int iterations = 0;
                        // Stops once a step moves the estimate less than 0.001 seconds, or after
                        // 100 iterations.
                        while (totalError > 0.001 && iterations < 100) {
                            iterations++;
                            final double fWithDur = Math.exp(r2 * duration) * c2 + Math.exp(r1 * duration) * c1 + sign;
                            final double derivative = Math.exp(r2 * duration) * c2r2 + Math.exp(r1 * duration) * c1r1;
                            final double nextDur = duration - fWithDur / derivative;
                            totalError = Math.abs(duration - nextDur);
                            duration = nextDur;
                        }
                    }
                } else if (zeta < 1.0) {
                    // under-damped
                    final double sqr = (v - r1 * p0) / ci;
                    // The envelope sqrt(sqr² + p0²)·e^(r1 t) reaches 1 here; with p0 50, v 0, r1
                    // −10 and ci ≈ 17.32, sqr ≈ 28.87, the amplitude is ≈ 57.74 and duration ≈
                    // 0.406 s, giving 405 ms.
                    duration = Math.log(1.0 / Math.sqrt(sqr * sqr + p0 * p0)) / r1;
                } else {
                    // critically damped
                    final double r1p0 = r1 * p0;
                    final double c2 = v - r1p0;
                    // Here x(t) = (p0 + c2·t)·e^(r1 t); this is when the p0 term alone reaches 1.
                    duration = Math.log(Math.abs(1.0 / p0)) / r1;

                    final double initValue = Math.log(Math.abs(1.0 / c2));
                    double negB = initValue;
                    // Six fixed-point rounds approximate when the c2·t·e^(r1 t) term reaches
                    // magnitude 1.
                    for (int index = 0; index < 6; index++) {
                        negB = initValue - Math.log(Math.abs(negB / r1));
                    }
                    final double t2 = negB / r1;
                    if ((Double.doubleToRawLongBits(duration) & 0x7FFFFFFFFFFFFFFFL) >= 0x7ff0000000000000L) {
                        duration = t2;
                    } else if ((Double.doubleToRawLongBits(t2) & 0x7FFFFFFFFFFFFFFFL) < 0x7ff0000000000000L) {
                        duration = Math.max(duration, t2);
                    }

                    final double tInflection = -(r1p0 + c2) / (r1 * c2);
                    final double rt = r1 * tInflection;
                    final double valueAtInflection = Math.exp(rt) * (c2 * tInflection) + Math.exp(rt) * p0;
                    if (!Double.isNaN(tInflection) && !(tInflection <= 0.0)) {
                        if (tInflection > 0.0 && -valueAtInflection < 1.0) {
                            if (c2 < 0.0 && p0 > 0.0) {
                                duration = 0.0;
                            }
                        } else {
                            // Time of zero second derivative; criticalSign 1 makes Newton solve
                            // x(t) = −1 instead of 1.
                            duration = -(2.0 / r1) - p0 / c2;
                            criticalSign = 1.0;
                        }
                    }

                    // Newton's method
                    int iterations = 0;
                    while (totalError > 0.001 && iterations < 100) {
                        iterations++;
                        final double rDur = r1 * duration;
                        final double nextDur = duration - (Math.exp(rDur) * (c2 * duration + p0) + criticalSign)
                                / (Math.exp(rDur) * ((rDur + 1.0) * c2 + r1p0));
                        totalError = Math.abs(duration - nextDur);
                        duration = nextDur;
                    }
                }

                // Seconds are truncated to whole milliseconds, then converted to nanoseconds on
                // return.
                durationMillis = (long) (duration * 1000.0);
            }
        }
        return durationMillis * 1000 * 1000;
    }
}
