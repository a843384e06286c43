/*
 * Immutable record of one chemical element's properties; electronegativity is kept as text, not a
 * number.
 */
package co.rennelia.nva.ui.screens

data class ChemElement(
    val name: String,
    val symbol: String,
    val atomicNumber: Int,
    val atomicMass: Double,
    val group: Int,
    val period: Int,
    val category: String,
    val config: String,
    val phase: String,
    val electronegativity: String
)
