/*
 * Keeps the actor and time of the last unconfirmed request. A confirm by that actor within 30,000
 * ms succeeds, and any other confirm throws.
 */
package com.example.examplemod.runtime;

/** Two-step confirmation of /taczedit reset_all: the same actor confirms within 30 seconds. */
public final class RestoreConfirmation {
    private static final long WINDOW_MILLIS = 30_000L;

    private String actor;
    private long requested;

    public boolean request(String actor, boolean confirm) {
        long now = System.currentTimeMillis();
        if (!confirm) {
            this.actor = actor;
            requested = now;
            return false;
        }
        // Without an earlier request, actor is null and equals fails. A success leaves the request
        // in place until clear.
        if (actor.equals(this.actor) && now - requested <= WINDOW_MILLIS) {
            return true;
        }
        throw new IllegalArgumentException("Run /taczedit reset_all first, then /taczedit reset_all confirm within 30 seconds");
    }

    public void clear() {
        actor = null;
    }
}
