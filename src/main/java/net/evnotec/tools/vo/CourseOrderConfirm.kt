package net.evnotec.tools.vo

/** Course DTO of ToolsApi. */
class CourseOrderConfirm
