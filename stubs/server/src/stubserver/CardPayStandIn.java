package stubserver;

/**
 * Stand-in for the card-payment page (Consts.URL_NICOS), which is billing: it takes no payment,
 * so every order it is shown ends unpaid (redirect to ec0112.php, getIsOrderedCredit false).
 */
public class CardPayStandIn {
	ApiHost api;

	/** @return the page to redirect to (ec011x.php), an HTML body, or null (not found) */
	String handle(String name, StubServer.Req r) {
		switch (name) {
			case "ec0110.php":
				return api.payCredit(r.s("in_chumon_no"), r.i("in_kokyaku_id"), r.i("in_kingaku"), this) ? "ec0111.php" : "ec0112.php";
			case "ec0111.php":
				return "<p>お支払いが完了しました。</p>";
			case "ec0112.php":
				return "<p>お支払いは完了していません。</p>";
			case "ec0113.php":
				return "<p>お支払いを中止しました。</p>";
		}
		return null;
	}

	/** 決済の実行。この代替品は決済しない。 */
	protected boolean charge(String orderNo, int amount) {
		return false;
	}
}
