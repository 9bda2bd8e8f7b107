package app.ui.listeners;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

public final class SchemaMigration {

	// Creates or updates the Realm schema of databases at version 48 or older
	public static void migrate(DynamicRealm realm, long oldVersion) {

		// An exception from any step stops the migration at that point. Later steps are skipped,
		// and the trace is printed instead of reaching the caller.
		try {
			RealmSchema schema = realm.q();

			// Every step below runs only when upgrading from version 48 or lower. Newer databases
			// pass through unchanged.
			if (oldVersion <= 48L) {

				// Each class is touched through schema.contains first, so a class already present
				// is not defined a second time. Existing classes go through the per-field branch
				// instead.
				if (!schema.contains("QRCodeRealm")) {

					schema.b("QRCodeRealm")
							.addField(		"createAt",					String.class)
							.addField(		"info",						String.class)
							.b(		"createAt")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY);

				}

				if (!schema.contains("FormDinamicoEmbarcadoAnswersRealm")) {

					schema.b("FormDinamicoEmbarcadoAnswersRealm")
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

					// The per-field checks let databases at different older layouts reach the same
					// set of fields. Each field is handled on its own.
					RealmObjectSchema objectSchema = schema.c("FormDinamicoEmbarcadoAnswersRealm");

					if (!objectSchema.k("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.k("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.k("serviceId")) {

						objectSchema.addField(		"serviceId",				String.class);

					}

					if (!objectSchema.k("identifier")) {

						objectSchema.addField(		"identifier",				String.class);

					}

					if (!objectSchema.k("rootParentId")) {

						objectSchema.addField(		"rootParentId",				String.class);

					}

					if (!objectSchema.k("numeroOrdem")) {

						objectSchema.addField(		"numeroOrdem",				String.class);

					}

					if (objectSchema.k("id")) {

						objectSchema.l(		"id");
					}

					if (!objectSchema.k("hashFormParameters")) {

						objectSchema.addField(		"hashFormParameters",		String.class, FieldAttribute.PRIMARY_KEY);

					}

					if (!objectSchema.k("status")) {

						objectSchema.addField(		"status",					String.class);

					}

					if (!objectSchema.k("autoLocation")) {

						objectSchema.addField(		"autoLocation",				boolean.class);

					}

				}

				if (!schema.contains("FormDinamicoEmbarcadoRealm")) {

					schema.b("FormDinamicoEmbarcadoRealm")
							.addField(		"jsonFormDinamico",			String.class)
							.addField(		"identifierUnique",			String.class)
							.addField(		"hash",						String.class)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"autoLocation",				boolean.class)
							.addField(		"rootParentId",				String.class, FieldAttribute.PRIMARY_KEY);

				} else {

					// This class is keyed by rootParentId, while FormDinamicoEmbarcadoAnswersRealm
					// above is keyed by hashFormParameters. Both are handled by name checks here
					// rather than in the builder chains.
					RealmObjectSchema objectSchema = schema.c("FormDinamicoEmbarcadoRealm");

					if (!objectSchema.k("identifierUnique")) {

						objectSchema.addField(		"identifierUnique",			String.class);

					}

					if (!objectSchema.k("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.k("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.k("hash")) {

						objectSchema.addField(		"hash",						String.class);

					}

					if (objectSchema.k("id")) {

						objectSchema.l(		"id");

					}

					if (!objectSchema.k("autoLocation")) {

						objectSchema.addField(		"autoLocation",				boolean.class);

					}

					if (!objectSchema.k("rootParentId")) {

						objectSchema.addField(		"rootParentId",				String.class, FieldAttribute.PRIMARY_KEY);

					}

				}

				if (!schema.contains("PathRealm")) {

					schema.b("PathRealm")
							.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY)
							.addField(		"userId",					String.class)
							.addField(		"companyId",				String.class)
							.addField(		"pathJson",					String.class)
							.addField(		"name",						String.class)
							.b(		"name");

				} else {

					RealmObjectSchema objectSchema = schema.c("PathRealm");

					if (objectSchema.k("Id")) {

						objectSchema.m();

					} else if (!objectSchema.k("id")) {

						objectSchema.addField(		"id",						String.class, FieldAttribute.PRIMARY_KEY);

					}

					if (!objectSchema.k("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.k("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (!objectSchema.k("userId")) {

						objectSchema.addField(		"userId",					String.class);

					}

					if (!objectSchema.k("companyId")) {

						objectSchema.addField(		"companyId",				String.class);

					}

					if (objectSchema.k("idUsuario")) {

						objectSchema.l(		"idUsuario");

					}

					if (objectSchema.k("isOwner")) {

						objectSchema.l(		"isOwner");

					}

					if (objectSchema.k("logoSecundary")) {

						objectSchema.l(		"logoSecundary");

					}

					if (objectSchema.k("authType")) {

						objectSchema.l(		"authType");

					}

					if (objectSchema.k("companyColor")) {

						objectSchema.l(		"companyColor");

					}

					if (objectSchema.k("authType")) {

						objectSchema.l(		"authType");

					}

					if (objectSchema.k("Id")) {

						objectSchema.l(		"Id");

					}

				}

				// This method alters ActionRealm only when schema.contains finds it. The name is
				// never passed to the definition chains here.
				if (schema.contains("ActionRealm")) {

					RealmObjectSchema objectSchema = schema.c("ActionRealm");

					if (!objectSchema.k("offlineId")) {

						objectSchema.addField(		"offlineId",				String.class);

					}

					if (!objectSchema.k("valueToSave")) {

						objectSchema.c(	schema.b("ValueToSaveRealm"));

					}

				}

				if (schema.contains("Item")) {

					RealmObjectSchema objectSchema = schema.c("Item");

					if (!objectSchema.k("hasOfflineAnswer")) {

						objectSchema.addField(		"hasOfflineAnswer",				boolean.class);

					}

				}

				if (!schema.contains("ComboRealm")) {

					schema.b("ComboRealm")
								.addField(		"id",					String.class, FieldAttribute.PRIMARY_KEY)
								.addField(		"userId",				String.class)
								.addField(		"companyId",			String.class)
								.addField(		"comboJson",			String.class)
								.addField(		"hash",					String.class);

				}

				// AppInfoRealm refers to ActionRealm by name in three fields, so this block stays
				// after the ActionRealm block above.
				if (!schema.contains("AppInfoRealm")) {

					schema.b("AppInfoRealm")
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
							.d(		"recoveryPassword",			schema.c("ActionRealm"))
							.d(		"changePassword",			schema.c("ActionRealm"))
							.d(		"register",					schema.c("ActionRealm"))
							.addField(		"urlUseTerm",				String.class);

				} else {

					RealmObjectSchema objectSchema = schema.c("AppInfoRealm");

					if (!objectSchema.k("urlUseTerm")) {

						objectSchema.addField(		"urlUseTerm",				String.class);

					}

					if (!objectSchema.k("deleteAccountEnabled")) {

						objectSchema.addField(		"deleteAccountEnabled",		boolean.class);

					}

					if (!objectSchema.k("recoveryPassword")) {

						objectSchema.d(		"recoveryPassword",			schema.c("ActionRealm"));

					}

					if (!objectSchema.k("changePassword")) {

						objectSchema.d(		"changePassword",			schema.c("ActionRealm"));

					}

					if (!objectSchema.k("register")) {

						objectSchema.d(		"register",					schema.c("ActionRealm"));

					}

					if (!objectSchema.k("webSocketUrl")) {

						objectSchema.addField(		"webSocketUrl",				String.class);

					}

				}

				// The Item block right below refers to "Info" by name, so this block must stay
				// ahead of it.
				if (!schema.contains("Info")) {

					schema.b("Info")
							.addField(		"imageHeight",				String.class);

				}

				if (schema.contains("Item")) {

					RealmObjectSchema objectSchema = schema.c("Item");

					if (!objectSchema.k("info")) {

						objectSchema.d( "info",	schema.c("Info"));

					}

				}

				if (!schema.contains("ItemAlarmeRealm")) {

					// Unlike most classes here, this one has an int primary key. Besides "id", the
					// else branch below handles every field except userId and companyId.
					schema.b("ItemAlarmeRealm")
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

					RealmObjectSchema objectSchema = schema.c("ItemAlarmeRealm");

					if (!objectSchema.k("id")) {

						objectSchema.addField(		"id",			int.class, FieldAttribute.PRIMARY_KEY);

					}

					if (!objectSchema.k("active")) {

						objectSchema.addField(		"active",		boolean.class);

					}

					if (!objectSchema.k("label")) {

						objectSchema.addField(		"label",		String.class);

					}

					if (!objectSchema.k("hour")) {

						objectSchema.addField(		"hour",			int.class);

					}

					if (!objectSchema.k("minute")) {

						objectSchema.addField(		"minute",		int.class);

					}

					if (!objectSchema.k("vibrate")) {

						objectSchema.addField(		"vibrate",		boolean.class);

					}

					if (!objectSchema.k("challengeDone")) {

						objectSchema.addField(		"challengeDone", boolean.class);

					}

					if (!objectSchema.k("repeat")) {

						objectSchema.addField(		"repeat",			String.class);

					}

					// The else branch handles an existing "isRepeat" whose type does not match the
					// boolean field defined for new classes.
					if (!objectSchema.k("isRepeat")) {

						objectSchema.addField(		"isRepeat",			boolean.class);

					} else {

						// An older String-typed "isRepeat" is replaced by a boolean field
						if (objectSchema.j().isValid(String.class)) {

							objectSchema.l( "isRepeat");

							objectSchema.addField(		"isRepeat",			boolean.class);

						}

					}

					if (!objectSchema.k("day")) {

						objectSchema.addField(		"day",		int.class);

					}

					if (!objectSchema.k("month")) {

						objectSchema.addField(		"month",	int.class);

					}

					if (!objectSchema.k("year")) {

						objectSchema.addField(		"year",		int.class);

					}

				}

				if (!schema.contains("UseTermsRealm")) {

					schema.b("UseTermsRealm")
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

					RealmObjectSchema objectSchema = schema.c("UseTermsRealm");

					if (!objectSchema.k("id")) {

						objectSchema.addField(		"id",					String.class, FieldAttribute.PRIMARY_KEY);

					}

					if (!objectSchema.k("alertUnusableAppLabel")) {

						objectSchema.addField(		"alertUnusableAppLabel",	boolean.class);

					}

					// "alertUnusableAppLable" is a different spelling from the
					// "alertUnusableAppLabel" field handled just above. Each name is checked on
					// its own.
					if (objectSchema.k("alertUnusableAppLable")) {

						objectSchema.l(		"alertUnusableAppLable");

					}

				}

				if (!schema.contains("ValueToSaveRealm")) {

					schema.b("ValueToSaveRealm")
							.addField(		"key",					String.class)
							.addField(		"value",					String.class);


				} else {

					RealmObjectSchema objectSchema = schema.c("ValueToSaveRealm");

					objectSchema.addField(	"key",						String.class);

					objectSchema.addField(	"value",					String.class);

				}

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Every SchemaMigration equals every other. A null argument already fails the instanceof test.
	 */
	@Override
	public final boolean equals(Object o) {

		return o != null && o instanceof SchemaMigration;

	}

	@Override
	public final int hashCode() {

		// The hash is the same for all instances, which keeps it consistent with equals.
		return SchemaMigration.class.hashCode();

	}


}
