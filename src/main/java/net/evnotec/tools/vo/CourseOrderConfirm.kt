package net.evnotec.tools.vo

/**
 * A reply bean of the tools back end; its fields come with the screens that read them.
 */
class CourseOrderConfirm
