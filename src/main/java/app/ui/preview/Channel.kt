/*
 * Wraps a single channel string shown and returned by ChannelAdapter.
 */
package app.ui.preview

import app.base.core.SerializableBean

class Channel(var channel: String) : SerializableBean()
