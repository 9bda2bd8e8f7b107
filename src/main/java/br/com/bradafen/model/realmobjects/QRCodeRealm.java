/*
 * Keeps QR code entries in Realm keyed by id and exposes them as QRCodeDTO lists. Reads run a
 * query, sort on createAt and map each managed row through getQrCode. Writes go through
 * executeTransaction, which commits or cancels on its own.
 */
package br.com.bradafen.model.realmobjects;

import br.com.bradafen.model.QRCodeDTO;

import io.realm.Case;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;
import io.realm.Sort;
import io.realm.annotations.PrimaryKey;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QRCodeRealm extends RealmObject {

    @PrimaryKey
    public
    String id;
    public
    String info;
    public
    String createAt;

    public List<QRCodeDTO> getLista(Realm realm) {
        ArrayList<QRCodeDTO> listLocais = new ArrayList<>();
        List<QRCodeRealm> listRealm = new ArrayList<>();
        try {
            // createAt is a String, so the descending sort is lexicographic: "9" comes before
            // "10".
            listRealm = realm.where(QRCodeRealm.class).findAll().sort("createAt", Sort.DESCENDING);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        for (QRCodeRealm codRealm : listRealm) {
            // getQrCode reads only its argument, not the receiver, so passing codRealm copies that
            // same row.
            QRCodeDTO qrCodeDTO = codRealm.getQrCode(codRealm);
            listLocais.add(qrCodeDTO);
        }
        return listLocais;
    }

    public QRCodeDTO getQrCode(QRCodeRealm qrCodeRealm) {
        QRCodeDTO qrCodeDTO = new QRCodeDTO();
        qrCodeDTO.setId(qrCodeRealm.id);
        qrCodeDTO.setInfo(qrCodeRealm.info);
        qrCodeDTO.setCreateAt(qrCodeRealm.createAt);
        return qrCodeDTO;
    }

    /**
     * The list must hold at least one element. Only the first element gets a random UUID when its
     * id is null or empty. copyToRealmOrUpdate replaces any stored rows that share an id with the
     * list's values.
     */
    public boolean inserir(Realm realm, final ArrayList<QRCodeRealm> list) {
        if (list.get(0).id == null || list.get(0).id.isEmpty()) {
            list.get(0).id = UUID.randomUUID().toString();
        }
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                realm.copyToRealmOrUpdate(list);
            }
        });
        return false;
    }

    public void delete(Realm realm, String idQrCode) {
        if (realm != null) {
            RealmQuery<QRCodeRealm> realmQuery = realm.where(QRCodeRealm.class);
            realmQuery.equalTo("id", idQrCode);
            // The row is fetched outside the transaction and deleted inside it. An id with no
            // match makes the transaction a no-op.
            final QRCodeRealm results = realmQuery.findFirst();
            try {
                realm.executeTransaction(new Realm.Transaction() {
                    @Override
                    public void execute(Realm realm) {
                        if (results != null) {
                            results.deleteFromRealm();
                        }
                    }
                });
            } catch (IllegalStateException ex) {
                ex.printStackTrace();
            }
        }
    }

    public List<QRCodeDTO> getQrCodeById(Realm realm, String id) {
        ArrayList<QRCodeDTO> listLocais = new ArrayList<>();
        List<QRCodeRealm> listRealm = new ArrayList<>();
        try {
            RealmQuery<QRCodeRealm> realmQuery = realm.where(QRCodeRealm.class);
            // The match ignores case, so "AbC" finds a row stored as "abc". Results sort by
            // createAt ascending, the reverse of getLista's order.
            realmQuery.equalTo("id", id, Case.INSENSITIVE);
            listRealm = realmQuery.findAll().sort("createAt", Sort.ASCENDING);
        } catch (IndexOutOfBoundsException ex) {
            ex.printStackTrace();
        }
        for (QRCodeRealm codRealm : listRealm) {
            QRCodeDTO qrCodeDTO = codRealm.getQrCode(codRealm);
            listLocais.add(qrCodeDTO);
        }
        return listLocais;
    }
}
