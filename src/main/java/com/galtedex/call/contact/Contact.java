/*
 * Plain data holder for one contact phone row; the setters store values as given and the getters
 * return them, with no checks.
 */
package com.galtedex.call.contact;

/**
 * 联系人: one phone row of the system contacts (ContactsReader), shown by NewContactListAdapter.
 */
public class Contact {

	/**
	 * A long row id, kept separate from the int contactId.
	 */
	private long id;
	/**
	 * This int is what DeleteContactTask passes to deleteContact.
	 */
	private int contactId;
	private String name;
	private String number;
	/** FirstLetterUtils' letter of the system sort_key */
	private String sortKey;
	private String lookupKey;
	/** 是否标星, 0 or 1 */
	private int star;
	/** Upper-cased pinyin of the name, the sort order of IndexComparator */
	private String sortLetters;
	/** Section letter (first letter of sortLetters) */
	private String sectionLetter;

	public void setId(long id) {
		this.id = id;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setSortKey(String sortKey) {
		this.sortKey = sortKey;
	}

	public String getLookupKey() {
		return lookupKey;
	}

	public void setLookupKey(String lookupKey) {
		this.lookupKey = lookupKey;
	}

	public int getStar() {
		return star;
	}

	public void setStar(int star) {
		this.star = star;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setSectionLetter(String sectionLetter) {
		this.sectionLetter = sectionLetter;
	}
}
