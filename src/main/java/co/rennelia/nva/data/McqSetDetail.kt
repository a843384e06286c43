/*
 * Pairs one McqSet with a question list; Gson reads the keys set and questions directly.
 */
package co.rennelia.nva.data

data class McqSetDetail(
    val set: McqSet,
    val questions: List<McqQuestion>
)
