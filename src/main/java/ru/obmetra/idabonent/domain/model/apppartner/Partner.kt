/*
 * Maps numeric partner ids to enum entries, and any id that is not recognised falls back to OTHER.
 */
package ru.obmetra.idabonent.domain.model.apppartner

enum class Partner(val id: Int) {
  ID_LINK(450),
  ID_PARTNER(472),
  OTHER(-1);

  companion object {

    /**
     * Scans the entries in declaration order and returns the first whose id matches; fromId(472)
     * gives ID_PARTNER, and fromId(5) gives OTHER.
     */
    fun fromId(id: Int): Partner {
      Partner.values().forEach {
        if (it.id == id) return it
      }
      return OTHER
    }
  }
}
