package app.annotation

import kotlin.reflect.KClass

/**
 * 绑定注解
 *
 * @property value 类的kclass值
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS, AnnotationTarget.TYPE)
annotation class BindTo(
    val value: KClass<*>
)
