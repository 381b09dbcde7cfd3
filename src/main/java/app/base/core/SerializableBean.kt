/*
 * Base for beans that Java serialization can write, via java.io.Serializable.
 */
package app.base.core

import java.io.Serializable

open class SerializableBean : Serializable
