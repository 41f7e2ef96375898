/*
 * Document kinds with integer ids that step by ten from 10 to 50 and then jump to 70.
 */
package ru.obmetra.idabonent.domain.model.common

enum class DocumentTypeModel(val id: Int) {
  SIM(10),
  INTERNET(20),
  IDENTIFICATION(30),
  KEY(40),
  PARTNER_IDENTIFICATION(50),
  /** Идентификация представителя продавца */
  SELLER_OF_REPRESENTER_IDENTIFICATION(70);
}
