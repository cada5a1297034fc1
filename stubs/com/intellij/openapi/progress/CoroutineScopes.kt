// IntelliJ Platform stand-in: an action's scope, whose job's children the host joins.
package com.intellij.openapi.progress

import kotlinx.coroutines.*

val actionScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

fun currentThreadCoroutineScope(): CoroutineScope = actionScope
