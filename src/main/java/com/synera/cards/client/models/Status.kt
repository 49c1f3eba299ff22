/*
 * The three load phases that NetworkState uses. Each toString returns the constant's own name.
 */
package com.synera.cards.client.models

enum class Status {
    RUNNING {
        override fun toString() = "RUNNING"
    },
    SUCCESS {
        override fun toString() = "SUCCESS"
    },
    FAILED {
        override fun toString() = "FAILED"
    },
}
