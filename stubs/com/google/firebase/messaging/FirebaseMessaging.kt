// Stand-in for the Firebase Cloud Messaging SDK: a small local replacement written for this
// project, not the vendor's code. It only records topic subscriptions; no message arrives.

package com.google.firebase.messaging

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.Collections

/** Keeps the set of subscribed topics in memory so a run can inspect it. */
class FirebaseMessaging private constructor() {

    private val subscribed: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    /** Read-only live view of the current subscriptions. */
    val topics: Set<String> = Collections.unmodifiableSet(subscribed)

    fun subscribeToTopic(topic: String): Task<Void> {
        subscribed.add(topic)
        return Tasks.forResult<Void>(null)
    }

    fun unsubscribeFromTopic(topic: String): Task<Void> {
        subscribed.remove(topic)
        return Tasks.forResult<Void>(null)
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance(): FirebaseMessaging = instance
    }
}
