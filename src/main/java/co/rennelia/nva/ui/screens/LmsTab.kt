/*
 * Fixed set of five tab identifiers; ordinals follow declaration order, HOME first.
 */
package co.rennelia.nva.ui.screens

enum class LmsTab { HOME, COURSES, TESTS, LIBRARY, PROFILE }
