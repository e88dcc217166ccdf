package com.brivifen.xuanshangmao.model

// The Kotlin screens' names for RxBus events the model already has. Subscribers match by class,
// so each name posts or receives the same event as the class it stands for.

// Once a second while the check list shows; CheckTaskViewHolder redraws its countdown.
typealias TimerTickEvent = EmptyTaskModelTwo

// An order was checked or its report handled; the check list reloads.
typealias TaskListUpdateEvent = EmptyTaskModelOne

// A task was published, paid for or changed; the merchant's task list reloads and the publish
// screens close.
typealias PublishTaskEvent = EmptyModelOne
typealias RefreshTaskListEvent = EmptyModelOne
typealias TaskChangedEvent = EmptyModelOne
typealias TaskRefreshedEvent = EmptyModelOne
typealias TaskStatusChangedEvent = EmptyModelOne

// The "Mine" page reloads the user (balances).
typealias RefreshMyTaskListEvent = EmptyModelFive
