/*
 * Brings an older on-device Realm schema up to the layout the app reads. The instance migrate
 * passes only the stored version to the static one. For stored versions of 48 or lower, the static
 * migrate walks a fixed list of classes: each missing class is created whole, and each existing
 * one gains the fields it lacks, loses stale ones and has its primary key rebuilt. Every step is
 * guarded by contains or hasField, so a class or field that is already in place is left alone. Key
 * fields added to classes that may already hold rows are filled by uniqueKey or a counter before
 * they become primary keys.
 */
package app.ui.listeners;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.FieldAttribute;
import io.realm.RealmFieldType;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.UUID;

public final class SchemaMigration implements RealmMigration {

	/**
	 * Realm calls this when the stored schema version is below the configured one; the target
	 * version is not used, since every step is chosen from the stored version and from what the
	 * schema already holds.
	 */
	@Override
	public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
		migrate(realm, oldVersion);
	}

	// Creates or updates the Realm schema of databases at version 48 or older
	public static void migrate(DynamicRealm realm, long oldVersion) {

		// An exception from any step stops the migration at that point. Later steps are skipped,
		// the trace is printed and the exception is passed on to the caller.
		try {
			// All later steps read and change this one schema object, so a class created by an
			// earlier step is seen by later ones; ValueToSaveRealm made while updating ActionRealm
			// is found, not recreated, further down.
			RealmSchema schema = realm.getSchema();

			// Databases stored at version 49 or above skip everything; at 48 or below every block
			// below runs, and each one decides by itself whether its class or field is present.
			if (oldVersion <= 48L) {

				// Created with id as a String primary key and an index on createAt; an existing
				// QRCodeRealm is not changed.
				if (!schema.contains("QRCodeRealm")) {

					schema.create("QRCodeRealm")
							.addField(		"createAt",					String.class)
							.addField(		"info",						String.class)
							.addIndex(		"createAt")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY);

				}

				// New databases get hashFormParameters as the primary key from the start; older
				// ones reach the same layout through the else branch.
				if (!schema.contains("FormDinamicoEmbarcadoAnswersRealm")) {

					schema.create("FormDinamicoEmbarcadoAnswersRealm")
							.addField(		"hashFormParameters",		String.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"formId",					String.class)
							.addField(		"jsonFormDinamico",			String.class)
							.addField(		"serviceId",				String.class)
							.addField(		"identifier",				String.class)
							.addField(		"rootParentId",				String.class)
							.addField(		"numeroOrdem",				String.class)
							.addField(		"status",					String.class)
							.addField(		"lastUpdate",				String.class)
							.addField(		"autoLocation",				boolean.class);

				} else {

					RealmObjectSchema objectSchema = schema.get("FormDinamicoEmbarcadoAnswersRealm");

					if (!objectSchema.hasField("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.hasField("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.hasField("serviceId")) {

						objectSchema.addField(		"serviceId",				String.class);

					}

					if (!objectSchema.hasField("identifier")) {

						objectSchema.addField(		"identifier",				String.class);

					}

					if (!objectSchema.hasField("rootParentId")) {

						objectSchema.addField(		"rootParentId",				String.class);

					}

					if (!objectSchema.hasField("numeroOrdem")) {

						objectSchema.addField(		"numeroOrdem",				String.class);

					}

					// The old id field is removed before the new key field is added, so the class
					// never carries both.
					if (objectSchema.hasField("id")) {

						objectSchema.removeField(		"id");
					}

					// Rows that already exist would all hold null in a new field, and a primary
					// key cannot hold the same value twice; transform first writes a random UUID
					// string into each row, so three rows get three distinct strings, and only
					// then is the key set.
					if (!objectSchema.hasField("hashFormParameters")) {

						objectSchema.addField(		"hashFormParameters",		String.class)
								.transform(uniqueKey("hashFormParameters"))
								.addPrimaryKey("hashFormParameters");

					}

					if (!objectSchema.hasField("status")) {

						objectSchema.addField(		"status",					String.class);

					}

					if (!objectSchema.hasField("autoLocation")) {

						objectSchema.addField(		"autoLocation",				boolean.class);

					}

				}

				// In this class rootParentId is the primary key, not a generated id.
				if (!schema.contains("FormDinamicoEmbarcadoRealm")) {

					schema.create("FormDinamicoEmbarcadoRealm")
							.addField(		"jsonFormDinamico",			String.class)
							.addField(		"identifierUnique",			String.class)
							.addField(		"hash",						String.class)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"autoLocation",				boolean.class)
							.addField(		"rootParentId",				String.class, FieldAttribute.PRIMARY_KEY);

				} else {

					RealmObjectSchema objectSchema = schema.get("FormDinamicoEmbarcadoRealm");

					if (!objectSchema.hasField("identifierUnique")) {

						objectSchema.addField(		"identifierUnique",			String.class);

					}

					if (!objectSchema.hasField("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.hasField("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.hasField("hash")) {

						objectSchema.addField(		"hash",						String.class);

					}

					if (objectSchema.hasField("id")) {

						objectSchema.removeField(		"id");

					}

					if (!objectSchema.hasField("autoLocation")) {

						objectSchema.addField(		"autoLocation",				boolean.class);

					}

					// Same order as for hashFormParameters: every existing row gets its own UUID
					// before rootParentId is made the key.
					if (!objectSchema.hasField("rootParentId")) {

						objectSchema.addField(		"rootParentId",				String.class)
								.transform(uniqueKey("rootParentId"))
								.addPrimaryKey("rootParentId");

					}

				}

				// New PathRealm classes key on id and carry an index on name.
				if (!schema.contains("PathRealm")) {

					schema.create("PathRealm")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"pathJson",					String.class)
							.addField(		"name",						String.class)
							.addIndex(		"name");

				} else {

					RealmObjectSchema objectSchema = schema.get("PathRealm");

					// An upper-case Id is renamed rather than dropped, so its stored values are
					// kept; its primary key is removed first and set again on the renamed field.
					// Only when neither spelling exists is a new UUID-filled id added.
					if (objectSchema.hasField("Id")) {

						objectSchema.removePrimaryKey();

						objectSchema.renameField("Id", "id").addPrimaryKey("id");

					} else if (!objectSchema.hasField("id")) {

						objectSchema.addField(		"id",						String.class)
								.transform(uniqueKey("id"))
								.addPrimaryKey("id");

					}

					if (!objectSchema.hasField("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.hasField("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.hasField("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.hasField("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					// Each removal deletes that field and its data from every row; the guard skips
					// classes that never had it.
					if (objectSchema.hasField("idUsuario")) {

						objectSchema.removeField(		"idUsuario");

					}

					if (objectSchema.hasField("isOwner")) {

						objectSchema.removeField(		"isOwner");

					}

					if (objectSchema.hasField("logoSecundary")) {

						objectSchema.removeField(		"logoSecundary");

					}

					if (objectSchema.hasField("authType")) {

						objectSchema.removeField(		"authType");

					}

					if (objectSchema.hasField("companyColor")) {

						objectSchema.removeField(		"companyColor");

					}

					if (objectSchema.hasField("authType")) {

						objectSchema.removeField(		"authType");

					}

					if (objectSchema.hasField("Id")) {

						objectSchema.removeField(		"Id");

					}

				}

				// ActionRealm is only extended here, never created; when it is missing this block
				// is skipped.
				if (schema.contains("ActionRealm")) {

					RealmObjectSchema objectSchema = schema.get("ActionRealm");

					if (!objectSchema.hasField("offlineId")) {

						objectSchema.addField(		"offlineId",				String.class);

					}

					if (!objectSchema.hasField("valueToSave")) {

						// A list field needs its element class to exist first, so ValueToSaveRealm
						// is created empty here when absent; its key and value fields are added by
						// the ValueToSaveRealm block at the end.
						objectSchema.addRealmListField("valueToSave", schema.contains("ValueToSaveRealm") ? schema.get("ValueToSaveRealm") : schema.create("ValueToSaveRealm"));

					}

				}

				// Item is only extended when present; otherwise no Item class is created.
				if (schema.contains("Item")) {

					RealmObjectSchema objectSchema = schema.get("Item");

					if (!objectSchema.hasField("hasOfflineAnswer")) {

						objectSchema.addField(		"hasOfflineAnswer",				boolean.class);

					}

				}

				if (!schema.contains("ComboRealm")) {

					schema.create("ComboRealm")
								.addField(		"id",					String.class, FieldAttribute.PRIMARY_KEY)
								.addField(		"userId",				String.class)
								.addField(		"companyId",			String.class)
								.addField(		"comboJson",			String.class)
								.addField(		"hash",					String.class);

				}

				// The three object links take their target class from schema.get("ActionRealm"),
				// so this step expects ActionRealm to be present in the schema.
				if (!schema.contains("AppInfoRealm")) {

					schema.create("AppInfoRealm")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"name",						String.class)
							.addField(		"labelAddApp",				String.class)
							.addField(		"labelChooseApps",			String.class)
							.addField(		"deleteAccountEnabled",		boolean.class)
							.addField(		"type",						String.class)
							.addField(		"webSocketUrl",				String.class)
							.addField(		"hasUsername",				boolean.class)
							.addField(		"enableShare",				boolean.class)
							.addField(		"enable",					boolean.class)
							.addRealmObjectField(		"recoveryPassword",			schema.get("ActionRealm"))
							.addRealmObjectField(		"changePassword",			schema.get("ActionRealm"))
							.addRealmObjectField(		"register",					schema.get("ActionRealm"))
							.addField(		"urlUseTerm",				String.class);

				} else {

					RealmObjectSchema objectSchema = schema.get("AppInfoRealm");

					if (!objectSchema.hasField("urlUseTerm")) {

						objectSchema.addField(		"urlUseTerm",				String.class);

					}

					if (!objectSchema.hasField("deleteAccountEnabled")) {

						objectSchema.addField(		"deleteAccountEnabled",		boolean.class);

					}

					if (!objectSchema.hasField("recoveryPassword")) {

						objectSchema.addRealmObjectField(		"recoveryPassword",			schema.get("ActionRealm"));

					}

					if (!objectSchema.hasField("changePassword")) {

						objectSchema.addRealmObjectField(		"changePassword",			schema.get("ActionRealm"));

					}

					if (!objectSchema.hasField("register")) {

						objectSchema.addRealmObjectField(		"register",					schema.get("ActionRealm"));

					}

					if (!objectSchema.hasField("webSocketUrl")) {

						objectSchema.addField(		"webSocketUrl",				String.class);

					}

				}

				// Info is created before the Item block below links to it, so these two blocks
				// must keep this order.
				if (!schema.contains("Info")) {

					schema.create("Info")
							.addField(		"imageHeight",				String.class);

				}

				if (schema.contains("Item")) {

					RealmObjectSchema objectSchema = schema.get("Item");

					if (!objectSchema.hasField("info")) {

						objectSchema.addRealmObjectField( "info",	schema.get("Info"));

					}

				}

				// New classes key on an int id; the else branch gives existing rows one.
				if (!schema.contains("ItemAlarmeRealm")) {

					schema.create("ItemAlarmeRealm")
							.addField(		"id",						int.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"active",					boolean.class)
							.addField(		"label",					String.class)
							.addField(		"hour",						int.class)
							.addField(		"minute",					int.class)
							.addField(		"vibrate",					boolean.class)
							.addField(		"repeat",					String.class)
							.addField(		"isRepeat",					boolean.class)
							.addField(		"day",						int.class)
							.addField(		"month",					int.class)
							.addField(		"year",						int.class)
							.addField(		"challengeDone",			boolean.class);

				} else {

					RealmObjectSchema objectSchema = schema.get("ItemAlarmeRealm");

					if (!objectSchema.hasField("id")) {

						objectSchema.addField(		"id",			int.class)
								.transform(new RealmObjectSchema.Function() {
									// Counter held by this one Function instance for the whole
									// transform; it starts at 0 and is raised before each write,
									// so the first row visited gets 1, the second 2 and so on,
									// giving the distinct values the primary key needs.
									int next;
									@Override
									public void apply(DynamicRealmObject obj) {
										obj.setInt("id", ++next);
									}
								})
								.addPrimaryKey("id");

					}

					if (!objectSchema.hasField("active")) {

						objectSchema.addField(		"active",		boolean.class);

					}

					if (!objectSchema.hasField("label")) {

						objectSchema.addField(		"label",		String.class);

					}

					if (!objectSchema.hasField("hour")) {

						objectSchema.addField(		"hour",			int.class);

					}

					if (!objectSchema.hasField("minute")) {

						objectSchema.addField(		"minute",		int.class);

					}

					if (!objectSchema.hasField("vibrate")) {

						objectSchema.addField(		"vibrate",		boolean.class);

					}

					if (!objectSchema.hasField("challengeDone")) {

						objectSchema.addField(		"challengeDone", boolean.class);

					}

					if (!objectSchema.hasField("repeat")) {

						objectSchema.addField(		"repeat",			String.class);

					}

					if (!objectSchema.hasField("isRepeat")) {

						objectSchema.addField(		"isRepeat",			boolean.class);

					} else {

						// An older String-typed "isRepeat" is replaced by a boolean field
						if (objectSchema.getFieldType("isRepeat") == RealmFieldType.STRING) {

							// Removing and re-adding the field drops the stored String values;
							// every row then holds false, the default of a required boolean.
							objectSchema.removeField( "isRepeat");

							objectSchema.addField(		"isRepeat",			boolean.class);

						}

					}

					if (!objectSchema.hasField("day")) {

						objectSchema.addField(		"day",		int.class);

					}

					if (!objectSchema.hasField("month")) {

						objectSchema.addField(		"month",	int.class);

					}

					if (!objectSchema.hasField("year")) {

						objectSchema.addField(		"year",		int.class);

					}

				}

				if (!schema.contains("UseTermsRealm")) {

					schema.create("UseTermsRealm")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"userId",					String.class)
							.addField(		"appCompanyId",				String.class)
							.addField(		"appId",					String.class)
							.addField(		"accept",					boolean.class)
							.addField(		"acceptAt",					String.class)
							.addField(		"alertLinkText",			String.class)
							.addField(		"alertCheckText",			String.class)
							.addField(		"alertTitleText",			String.class)
							.addField(		"alertAcceptButtonText",	String.class)
							.addField(		"alertAcceptLaterButtonText", String.class)
							.addField(		"alertUnusableAppLabel",	boolean.class)
							.addField(		"version",					String.class)
							.addField(		"link",						String.class)
							.addField(		"alertIcon",				String.class)
							.addField(		"alertLevel",				String.class);

				} else {

					RealmObjectSchema objectSchema = schema.get("UseTermsRealm");

					// Existing rows each get a UUID string before id becomes the primary key.
					if (!objectSchema.hasField("id")) {

						objectSchema.addField(		"id",					String.class)
								.transform(uniqueKey("id"))
								.addPrimaryKey("id");

					}

					if (!objectSchema.hasField("alertUnusableAppLabel")) {

						objectSchema.addField(		"alertUnusableAppLabel",	boolean.class);

					}

					// The field is dropped without its values being copied into
					// alertUnusableAppLabel, so rows keep the false added just above.
					if (objectSchema.hasField("alertUnusableAppLable")) {

						objectSchema.removeField(		"alertUnusableAppLable");

					}

				}

				// Runs after the ActionRealm block, so a ValueToSaveRealm created empty there
				// takes the else branch and gets both fields here.
				if (!schema.contains("ValueToSaveRealm")) {

					schema.create("ValueToSaveRealm")
							.addField(		"key",					String.class)
							.addField(		"value",					String.class);


				} else {

					RealmObjectSchema objectSchema = schema.get("ValueToSaveRealm");

					if (!objectSchema.hasField("key")) {

						objectSchema.addField(	"key",						String.class);

					}

					if (!objectSchema.hasField("value")) {

						objectSchema.addField(	"value",					String.class);

					}

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

			// Wrapping in RuntimeException lets checked exceptions leave migrate, whose signature
			// declares none.
			throw new RuntimeException(e);

		}

	}

	/**
	 * Gives each stored object its own value of a key field added to a class that may already hold rows.
	 */
	private static RealmObjectSchema.Function uniqueKey(final String fieldName) {

		// Each call to apply draws a fresh random UUID for the one row it is given, making a
		// repeat practically impossible, which the addPrimaryKey after each transform needs.
		return new RealmObjectSchema.Function() {
			@Override
			public void apply(DynamicRealmObject obj) {
				obj.setString(fieldName, UUID.randomUUID().toString());
			}
		};

	}

	/**
	 * All instances are equal and hashCode returns the class's own hash, which matches this
	 * equals, so two Realm configurations built with separate instances of this migration can
	 * compare as equal.
	 */
	@Override
	public final boolean equals(Object o) {

		return o != null && o instanceof SchemaMigration;

	}

	@Override
	public final int hashCode() {

		return SchemaMigration.class.hashCode();

	}


}
