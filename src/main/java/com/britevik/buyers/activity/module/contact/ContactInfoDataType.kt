/*
 * Maps contact-info row kinds to integer codes one through nine.
 */
package com.britevik.buyers.activity.module.contact

enum class ContactInfoDataType(val value: Int) {
  NORMAL(1),
  PHONE(2),
  WEBSITE(3),
  COMPANY_NAME(4),
  TIPS(5),
  HEADER(6),
  FOOTER(7),

  HEADER_CONTAINER(8),
  HEADER_NORMAL(9);
}
