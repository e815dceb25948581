// Stand-in for the Firebase Realtime Database client, which no reachable registry serves and
// whose server can't be had here. It keeps one tree in memory for the process and holds only
// the members that the app calls. Values are stored as Firebase stores them: maps of children,
// whole numbers as Long, objects as their properties. Listeners are called on the main thread.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.TreeMap

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class IgnoreExtraProperties

object ServerValue {
    /** Written inside a value, this becomes the time of the write. */
    @JvmField
    val TIMESTAMP: Map<String, String> = mapOf(".sv" to "timestamp")
}

class DatabaseError(val message: String)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class FirebaseDatabase private constructor() {
    // Written copy-on-write: a map in the tree never changes, so snapshots can share it.
    private var tree: Any? = null
    private val listeners = mutableListOf<Pair<Query, ValueEventListener>>()
    private var lastPushTime = 0L

    fun getReference(path: String) = DatabaseReference(this, split(path))

    internal fun read(path: List<String>) = walk(tree, path)

    internal fun listen(query: Query, listener: ValueEventListener) {
        listeners += query to listener
        notify(query, listener)
    }

    internal fun unlisten(listener: ValueEventListener) = listeners.removeAll { it.second === listener }

    internal fun write(path: List<String>, value: Any?) {
        tree = put(tree, path, stored(value, System.currentTimeMillis()))
        listeners.filter { (query, _) -> query.path.startsWith(path) || path.startsWith(query.path) }
            .forEach { (query, listener) -> notify(query, listener) }
    }

    /** A time-based key: each one sorts after the one before. */
    internal fun pushKey(): String {
        // The real client's push keys are twenty characters with random parts, while these are a
        // dash and a base-36 count of microseconds.
        lastPushTime = maxOf(System.currentTimeMillis() * 1000, lastPushTime + 1)
        return "-" + lastPushTime.toString(36)
    }

    private fun notify(query: Query, listener: ValueEventListener) {
        val snapshot = query.snapshot()
        Handler(Looper.getMainLooper()).post { listener.onDataChange(snapshot) }
    }

    private fun put(node: Any?, path: List<String>, value: Any?): Any? {
        if (path.isEmpty()) return value
        val map = TreeMap((node as? Map<String, Any>).orEmpty())
        val child = put(map[path[0]], path.drop(1), value)
        if (child == null) map.remove(path[0]) else map[path[0]] = child
        return map.ifEmpty { null }
    }

    private fun stored(value: Any?, now: Long): Any? = when (value) {
        null, is String, is Boolean -> value
        // This uses the device clock, where the real database fills in the server's time.
        ServerValue.TIMESTAMP -> now
        is Map<*, *> -> TreeMap<String, Any>().apply {
            value.forEach { (key, child) -> stored(child, now)?.let { put(key.toString(), it) } }
        }.ifEmpty { null }
        is Int, is Long, is Short, is Byte -> (value as Number).toLong()
        is Number -> value.toDouble().let { if (it % 1.0 == 0.0) it.toLong() else it }
        else -> stored(value.javaClass.methods.filter { it.parameterCount == 0 && it.declaringClass != Any::class.java }
            .mapNotNull { getter -> propertyName(getter.name, "get", "is")?.let { it to getter.invoke(value) } }
            .toMap(), now)
    }

    companion object {
        private val instance = FirebaseDatabase()

        @JvmStatic
        fun getInstance() = instance

        internal fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

        /** The node at [path] below [node], or null. */
        internal fun walk(node: Any?, path: List<String>) = path.fold(node) { parent, key -> (parent as? Map<*, *>)?.get(key) }

        internal fun propertyName(method: String, vararg prefixes: String) = prefixes
            .firstOrNull { method.length > it.length && method.startsWith(it) && method[it.length].isUpperCase() }
            ?.let { method.substring(it.length).replaceFirstChar { c -> c.lowercase() } }

        private fun List<String>.startsWith(prefix: List<String>) = size >= prefix.size && subList(0, prefix.size) == prefix
    }
}

open class Query internal constructor(
    internal val db: FirebaseDatabase,
    internal val path: List<String>,
    private val orderBy: String? = null
) {
    fun orderByChild(path: String) = Query(db, this.path, path)

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.listen(this, listener)
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        // This removes the listener from every query it was added to, while the real client
        // removes it only from this query.
        db.unlisten(listener)
    }

    internal fun snapshot(): DataSnapshot {
        val value = db.read(path)
        if (orderBy == null || value !is Map<*, *>) return DataSnapshot(path.lastOrNull(), value)
        val byChild = compareBy<Map.Entry<Any?, Any?>>({ entry ->
            FirebaseDatabase.walk(entry.value, FirebaseDatabase.split(orderBy)).let { (it as? Number)?.toDouble() ?: it } as? Comparable<Any>
        }, { it.key as String })
        return DataSnapshot(path.lastOrNull(), value.entries.sortedWith(byChild).associate { it.key to it.value })
    }
}

class DatabaseReference internal constructor(db: FirebaseDatabase, path: List<String>) : Query(db, path) {
    val key: String? get() = path.lastOrNull()

    fun child(path: String) = DatabaseReference(db, this.path + FirebaseDatabase.split(path))

    fun push() = child(db.pushKey())

    /** A Map, an object (stored as its properties) or null, which removes the node. */
    fun setValue(value: Any?): Task<Void> {
        db.write(path, value)
        // The task is already complete here, while the real client completes it only once the
        // server accepts the write.
        return Tasks.forResult(null)
    }

    fun get(): Task<DataSnapshot> = Tasks.forResult(snapshot())
}

class DataSnapshot internal constructor(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.map { (key, child) -> DataSnapshot(key as String, child) }.orEmpty()

    fun child(path: String) =
        DataSnapshot(path.substringAfterLast('/'), FirebaseDatabase.walk(value, FirebaseDatabase.split(path)))

    /** Builds the class through its no-argument constructor and sets the stored properties that it has. */
    fun <T> getValue(valueType: Class<T>): T? {
        // A node that is not a map gives null here, while the real client also returns plain
        // values such as strings and numbers.
        val map = value as? Map<*, *> ?: return null
        val result = valueType.getDeclaredConstructor().newInstance()
        for (setter in valueType.methods.filter { it.parameterCount == 1 }) {
            val stored = FirebaseDatabase.propertyName(setter.name, "set")?.let { map[it] } ?: continue
            setter.invoke(result, when (setter.parameterTypes[0]) {
                Int::class.java -> (stored as Number).toInt()
                Long::class.java -> (stored as Number).toLong()
                Float::class.java -> (stored as Number).toFloat()
                Double::class.java -> (stored as Number).toDouble()
                else -> stored
            })
        }
        return result
    }
}
